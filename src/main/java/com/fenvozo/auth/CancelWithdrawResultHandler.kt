/*
 * Handles a cancel-withdraw result: it traces and auth-logs the result on the thread that
 * delivered it, then hands the caller's callback to the UI thread.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import kotlin.collections.mapOf

internal class CancelWithdrawResultHandler(
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Logger.trace(
            LogLevel.INFO,
            message = "Auth.cancelGameWithdraw",
            logTags = logTagList(LogTag.CALLBACK),
            data = mapOf(
                "result" to result.toJSONObject()
            )
        )
        Auth.addAuthLog(context = context, event = "Auth.cancelGameWithdraw", result = result)

        // Both logs are written before the callback is queued, so the caller runs after the result
        // is recorded.
        ThreadHelper.runOnUiThread(CancelWithdrawResultDispatch(callback, result))
    }
}
