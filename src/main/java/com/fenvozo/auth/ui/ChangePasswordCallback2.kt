/*
 * Handles the reply to a password change. It records an Email.changePassword log event, and adds a
 * captcha.verify event when Email.checkCaptcha accepts the caller's header. It then writes an INFO
 * trace with the result as JSON and hands the result to the caller's callback on the UI thread.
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

internal class ChangePasswordCallback2(
    private val context: Context,
    private val header: Map<String, Any>?,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Email.addLogEvent(context, "Email.changePassword", result)
        if (Email.checkCaptcha(header)) {
            Email.addLogEvent(context, "captcha.verify", result, null, "changePassword")
        }

        Logger.trace(
            LogLevel.INFO,
            "Email.changePassword",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject())
        )

        // Delivery is posted to the UI thread, so the callback can update views whatever thread
        // this reply arrives on.
        ThreadHelper.runOnUiThread(ResultDeliveryRunnable(callback, result))
    }
}
