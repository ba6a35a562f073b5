/*
 * Pauses and resumes Auth's timers and logging as the app goes to and returns from the background.
 * onActivityStopped sets Auth.inBackground once no activity is in the foreground, and only then
 * does the next onActivityStarted restart the play timer and heartbeat and log activation.
 */
package com.fenvozo.auth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.util.Utils

internal class AuthLifecycleCallback(private val context: Context) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceBundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (Auth.inBackground) {
            Auth.inBackground = false
            Auth.startGamePlayTimer(Auth.getAccessToken())
            Auth.runHeartbeatTimer(context)
            Auth.addAuthLog(context, "activate")
            Auth.addAuthLog(context, "heartbeat", wait = true)
            Logger.trace(LogLevel.INFO, "Auth.activate")
            Logger.flush()

            // When no refresh job is running, the token is refreshed once right away through
            // TokenRefreshStarter instead of waiting.
            if (Auth.tokenRefreshJob == null) {
                val accessToken = Auth.getAccessToken() ?: return
                if (accessToken.hasToken()) {
                    accessToken.refresh(context, TokenRefreshStarter(context))
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // The token refresh job keeps running in the background; only the play timer and the
        // heartbeat stop.
        if (!Utils.isForeground(context)) {
            Auth.inBackground = true
            Auth.stopGamePlayTimer()
            Auth.cancelHeartbeatTimer()
            Auth.addAuthLog(context, "deactivate", wait = true)
            Logger.trace(LogLevel.INFO, "Auth.deactivate")
            Logger.flush()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
