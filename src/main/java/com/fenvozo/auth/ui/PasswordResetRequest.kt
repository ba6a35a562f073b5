/*
 * Deferred action that sends a find-password request through MegaGateway. When it runs, it reads
 * the API base URL from constants, the current access token and the device language. It then
 * builds headers from the context and token, builds a JSON body, and routes the reply to
 * FindPasswordHandler with the caller's callback.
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

internal class PasswordResetRequest(
    private val context: Context,
    private val email: String,
    private val callback: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The built-in default is used when auth_sign_url is not configured.
        val authSignApiUrl = Constants.get("auth_sign_url", "https://s-api.example")
        val accessToken = Auth.getAccessToken()?.token
        val language = Localization.getLanguageString(context)
        MegaGateway.findPassword(
            authSignApiUrl,
            MegaGateway.makeHeaders(context, accessToken),
            JSONObject().apply {
                // The email goes into the body only when no access token exists; with a token,
                // only the language is sent, and the token goes to makeHeaders.
                if (accessToken == null) putIgnoreException("email", email)
                putIgnoreException("language", language)
            },
            FindPasswordHandler(context, callback)
        )
    }
}
