/*
 * Logs each Result of a withdrawal cancellation to the Auth log and the logger, then passes it to
 * the optional caller callback on the UI thread.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class CancelWithdrawalHandler(
    private val context: Context,
    private val callback: ((result: Result) -> Unit)?
) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        Auth.addAuthLog(context, "Auth.cancelWithdrawal", result)
        Logger.trace(LogLevel.INFO, "Auth.cancelWithdrawal", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
        // ResultCallbackDispatch delivers the result on the UI thread, and a null callback is
        // passed to it unchanged.
        ThreadHelper.runOnUiThread(
            ResultCallbackDispatch(callback, result)
        )
    }
}
