/*
 * Completes a token refresh. It adds the result as a log event on the token and traces it under
 * the token's tag plus ".refresh". It then posts a ResultRunnable so the caller's callback runs on
 * the UI thread with that result.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class TokenRefreshCallback(
    private val token: AccessToken,
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        token.addLogEvent(context, result)
        Logger.trace(LogLevel.INFO, "${token.tag}.refresh", logTagList(LogTag.CALLBACK), mapOf(
            "result" to result.toJSONObject()
        ))
        // Logging has already happened on the calling thread, so the callback only runs after it.
        ThreadHelper.runOnUiThread(ResultRunnable(
            callback,
            result
        ))
    }
}
