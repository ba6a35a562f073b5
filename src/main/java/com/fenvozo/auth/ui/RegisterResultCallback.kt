/*
 * Handles the register-for-game result: it logs the call, adds a captcha verify log when
 * checkCaptcha accepts userInfo, traces the result, then delivers the result and user info to the
 * callback on the UI thread.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class RegisterResultCallback(
    private val context: Context,
    private val userInfo: Map<String, Any>?,
    private val callback: (Result, Map<String, String>) -> Unit
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, registerUserInfo: Map<String, String>) {
        Email.addLogEvent(context, "Email." + "registerForGame", result, EmailProvider())
        // userInfo is passed as is, possibly null, to Email.checkCaptcha.
        if (Email.checkCaptcha(userInfo)) {
            Email.addLogEvent(context, "captcha.verify", result, null, "register")
        }
        Logger.trace(
            LogLevel.INFO,
            function = "Email.registerForGame",
            tags = logTagList(LogTag.CALLBACK),
            message = mapOf("result" to result.toJSONObject())
        )
        // Logging happens on the calling thread; only the callback is moved to the UI thread.
        ThreadHelper.runOnUiThread(ResultMapAction(result, registerUserInfo, callback))
    }
}
