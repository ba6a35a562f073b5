/*
 * Wraps the caller's withdraw callback. It logs the result through AuthUI.logEvent and an INFO
 * trace, then delivers it on the UI thread through WithdrawResultRunnable.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class WithdrawResultHandler(
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        AuthUI.logEvent(context, "AuthUI.withdraw", result)
        Logger.trace(
            logLevel = LogLevel.INFO,
            functionName = "AuthUI.withdraw",
            logTagList = logTagList(LogTag.CALLBACK),
            params = mapOf("result" to result.toJSONObject())
        )
        // Both log calls are issued before this hand-off, so they precede the callback.
        ThreadHelper.runOnUiThread(WithdrawResultRunnable(callback, result))
    }
}
