/*
 * Handles the outcome of an email login for a game. It logs an "Email.loginForGame" event, adds a
 * captcha-verify event when the request's userInfo passes Email.checkCaptcha, and writes an INFO
 * trace of the result and user info. It then posts the caller's callback to the UI thread through
 * LoginResultDispatchTask.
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

internal class EmailLoginForGameCallback(
    private val context: Context,
    private val userInfo: Map<String, Any>?,
    private val callback: (Result, Map<String, String>) -> Unit
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, loginUserInfo: Map<String, String>) {
        Email.addLogEvent(context, "Email.loginForGame", result, EmailProvider())
        if (Email.checkCaptcha(userInfo)) {
            // The captcha event is tagged with type "login" here too, the same as in the plain
            // email login callback.
            Email.addLogEvent(context, "captcha.verify", result, type = "login")
        }

        Logger.trace(
            LogLevel.INFO,
            "Email.loginForGame",
            LogTag.CALLBACK.logTagList(),
            mapOf(
                "result" to result.toJSONObject(),
                "login_user_info" to JSONObject(loginUserInfo)
            )
        )

        ThreadHelper.runOnUiThread(LoginResultDispatchTask(result, loginUserInfo, callback))
    }
}
