/*
 * Sends a password reset request through the gateway when invoked. Headers come from the current
 * access token and the device language. The JSON body holds the account type, logout type, member
 * number and new password. The reply goes to a result handler that wraps the callback.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class ResetPasswordAction(
    private val context: Context,
    private val logoutType: String?,
    private val password: String,
    private val callback: (Result) -> Unit
) : () -> Unit {

    override fun invoke() {
        val accessToken = Auth.accessToken
        val baseUrl = Constants.get("gateway_url", "https://api.gateway.example")
        val language = Localization.getLanguageString(context)
        val headers = MegaGateway.makeHeaders(context, accessToken?.token, language)
        val parameters = JSONObject()
        parameters.putIgnoreException("accountType", 1)
        parameters.putIgnoreException("logoutType", logoutType)
        // With no current token, member number 0 is sent.
        parameters.putIgnoreException("member_no", accessToken?.user?.memberNumber ?: 0L)
        parameters.putIgnoreException("password", password)
        MegaGateway.resetPassword(
            baseUrl,
            headers,
            parameters,
            ResetPasswordResultHandler(context, callback)
        )
    }
}
