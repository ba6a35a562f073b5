/*
 * Handles the result of an auth initialize request. It passes the result to Auth, records an auth
 * log entry and a trace, and only then queues the caller's callback through ThreadHelper's
 * UI-thread runner.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class AuthInitializeCallback(
    private val activity: Activity,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        // Auth's own handling runs first, so it is done before the caller's callback is even
        // queued.
        Auth.initializeCallback(activity, result)

        Auth.addAuthLog(activity.applicationContext, "initialize", result, null, null, true)

        Logger.trace(
            LogLevel.INFO,
            "Auth.initialize",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject())
        )

        ThreadHelper.runOnUiThread(ResultDeliveryRunnable(callback, result))
    }
}
