/*
 * Plain stand-in of the Java face of the native anti-cheat library (rhcore's RHNativeWrapper), for
 * running under Robolectric. The library itself is not served by any registry; this keeps only the
 * calls the project makes and the state they report. The state is the library's, one per process,
 * whichever instance is called:
 *   Start   starts a new session for the activity and game version given, with no user and no
 *           touches yet (false, and nothing changed, when given no activity or assets);
 *   SUI     sets the user of the session (false before Start);
 *   Pause / Resume  pause a started, running session / resume a paused one (false otherwise);
 *   STE     takes each touch event the activity sees and counts it;
 *   GUS     gives the status: 0 not started, 1 running, 2 paused;
 *   GCS     gives the whole state as a JSON object string.
 */
package com.security.rhcore;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.MotionEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class RHNativeWrapper {
    public static final int STATUS_NOT_STARTED = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;

    private static final Object lock = new Object();
    private static boolean started;
    private static boolean paused;
    private static String packageName;
    private static String gameVersion;
    private static String userId;
    private static long touches;

    public boolean Start(Activity activity, AssetManager assets, String gameVersion, Object extra) {
        synchronized (lock) {
            if (activity == null || assets == null) {
                return false;
            }
            started = true;
            paused = false;
            packageName = activity.getPackageName();
            RHNativeWrapper.gameVersion = gameVersion;
            userId = null;
            touches = 0;
            return true;
        }
    }

    public boolean SUI(String userId) {
        synchronized (lock) {
            if (!started) {
                return false;
            }
            RHNativeWrapper.userId = userId;
            return true;
        }
    }

    public int GUS() {
        synchronized (lock) {
            return !started ? STATUS_NOT_STARTED : paused ? STATUS_PAUSED : STATUS_RUNNING;
        }
    }

    public String GCS() {
        synchronized (lock) {
            try {
                return new JSONObject()
                        .put("status", GUS())
                        .put("package", packageName == null ? JSONObject.NULL : packageName)
                        .put("gameVersion", gameVersion == null ? JSONObject.NULL : gameVersion)
                        .put("userId", userId == null ? JSONObject.NULL : userId)
                        .put("touches", touches)
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public boolean Pause() {
        synchronized (lock) {
            if (!started || paused) {
                return false;
            }
            paused = true;
            return true;
        }
    }

    public boolean Resume() {
        synchronized (lock) {
            if (!started || !paused) {
                return false;
            }
            paused = false;
            return true;
        }
    }

    public void STE(MotionEvent event) {
        synchronized (lock) {
            touches++;
        }
    }
}
