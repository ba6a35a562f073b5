/*
 * Logs each withdraw outcome twice, once as an analytics event and once as an INFO trace tagged as
 * a callback, and then passes the same result to the caller's callback through
 * WithdrawResultDispatcher.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class AuthWithdrawHandler(
    private val activity: Activity,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        AuthUI.logEvent(activity.applicationContext, "AuthUI.withdraw", result)
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.withdraw",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject())
        )
        // Both log records are written on the calling thread, and only the delivery to the
        // caller's callback is moved to the UI thread.
        ThreadHelper.runOnUiThread(
            WithdrawResultDispatcher(callback, result)
        )
    }
}
