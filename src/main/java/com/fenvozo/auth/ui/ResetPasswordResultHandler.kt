/*
 * Records a reset-password result twice, as an Email log event tied to the context and as an INFO
 * callback trace with the result as JSON. It then schedules the wrapped function with the result
 * through ResultDispatchAction.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class ResetPasswordResultHandler(
    private val context: Context,
    private val function: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Email.addLogEvent(context, "Email.resetPassword", result)
        Logger.trace(
            LogLevel.INFO,
            "Email.resetPassword",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject()),
        )
        // Both logs finish on the calling thread before the callback is handed to runOnUiThread.
        ThreadHelper.runOnUiThread(ResultDispatchAction(function, result))
    }
}
