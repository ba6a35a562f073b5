/*
 * Plain stand-in of the graphics-API advisor (com.google.android.games.vkquality.VKQuality) that
 * StoveUnityPlayerActivity asks before Unity starts, for running under Robolectric. It is not
 * served by any registry; this keeps only the calls the activity makes and answers from what the
 * device reports: without Vulkan hardware Start fails with -2 (no Vulkan); otherwise the advice is
 * Vulkan on Android 14 or later (2, future Android) and GLES before it (5, no device match).
 */
package com.google.android.games.vkquality;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class VKQuality {
    private final Activity activity;
    private boolean started;

    public VKQuality(Activity activity) {
        this.activity = activity;
    }

    /** 0 when started; -2 when the device has no Vulkan. The rebalancer file name is not used here. */
    public int StartVkQuality(String rebalancerFile) {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_VERSION)) {
            return -2;
        }
        started = true;
        return 0;
    }

    /** The advice: 2 (Vulkan) on Android 14 or later, 5 (GLES) before; -1 when not started. */
    public int GetVkQuality() {
        if (!started) {
            return -1;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? 2 : 5;
    }

    public void StopVkQuality() {
        started = false;
    }
}
