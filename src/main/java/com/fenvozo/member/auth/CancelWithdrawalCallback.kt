/*
 * Logs a withdrawal-cancellation result and adds it to the auth log. It then posts a
 * CancelWithdrawalRunner so the caller's callback receives the same result on the UI thread.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class CancelWithdrawalCallback(val context: Context, val callback: (Result) -> Unit) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        Logger.trace(LogLevel.INFO, "MemberAuth.cancelWithdrawal", logTagList(LogTag.CALLBACK), mapOf(
            "result" to result.toJSONObject()
        ))

        // Unlike the activation path, no member number is passed to the auth log here.
        Auth.addAuthLog(context, "Auth.cancelWithdrawal", result)
        ThreadHelper.runOnUiThread(CancelWithdrawalRunner(callback, result))
    }
}
