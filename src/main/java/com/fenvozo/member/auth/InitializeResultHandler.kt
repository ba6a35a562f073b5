/*
 * Completes initialize by tracing the Result and writing it to the auth log with the application
 * context. It then posts UnregisterResultCallback, built from the caller's callback and that
 * Result, to the UI thread instead of running it on the invoking thread.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class InitializeResultHandler constructor(
    private val activity: Activity,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.initialize",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject())
        )

        Auth.addAuthLog(activity.applicationContext, "initialize", result)
        ThreadHelper.runOnUiThread(UnregisterResultCallback(callback, result))
    }
}
