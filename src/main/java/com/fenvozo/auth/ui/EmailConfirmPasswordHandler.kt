/*
 * Receives the outcome of the email password confirmation and records it twice: once as an email
 * log event and once as an INFO trace with the result as JSON. It then forwards the same,
 * unchanged result to the wrapped callback.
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

class EmailConfirmPasswordHandler(
    private val context: Context,
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Email.addLogEvent(this.context, "Email.confirmPassword", result)
        Logger.trace(
            LogLevel.INFO,
            "Email.confirmPassword",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject()),
        )
        // The callback does not run inline; it is wrapped in a ResultCallbackRunnable and handed
        // to ThreadHelper.runOnUiThread.
        ThreadHelper.runOnUiThread(ResultCallbackRunnable(this.callback, result))
    }
}
