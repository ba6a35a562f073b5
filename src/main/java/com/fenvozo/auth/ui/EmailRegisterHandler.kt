/*
 * Handles the outcome of email registration by recording log events and tracing the result with
 * the registered user info. It then passes the result and user info to the callback on the UI
 * thread.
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
import org.json.JSONObject

internal class EmailRegisterHandler(
    private val context: Context,
    private val userInfo: Map<String, Any>?,
    private val callback: (Result, Map<String, String>) -> Unit
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, registerUserInfo: Map<String, String>) {
        Email.addLogEvent(context, "Email.register", result, EmailProvider())
        // The captcha verification event is logged only when Email.checkCaptcha accepts the
        // userInfo given at construction, whatever the registration result.
        if (Email.checkCaptcha(userInfo)) {
            Email.addLogEvent(context, "captcha.verify", result, type = "register")
        }
        Logger.trace(
            LogLevel.INFO,
            "Email.register",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "register_user_info" to JSONObject(registerUserInfo)
            )
        )
        // The callback always runs on the UI thread, and only after both logging steps have been
        // called.
        ThreadHelper.runOnUiThread(ResultMapCallback(result, registerUserInfo, callback))
    }
}
