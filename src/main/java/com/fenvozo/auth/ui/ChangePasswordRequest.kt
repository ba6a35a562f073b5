/*
 * Sends a change-password request each time it is invoked. It takes the gateway base URL from
 * Constants and builds headers from the current access token and the language via
 * MegaGateway.makeHeaders. It puts the current and new passwords into a JSON body and passes all
 * of it to MegaGateway.changePassword. The reply goes to ChangePasswordCallback, which holds the
 * context and the caller's callback.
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

class ChangePasswordRequest(
    private val context: Context,
    private val password: String,
    private val newPassword: String,
    private val logoutType: String?,
    private val callback: (Result) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val url = Constants.get("gateway_url", "https://api.gateway.example")
        val language = Localization.getLanguageString(context)
        // Null when Auth has no access token; makeHeaders receives that null as is.
        val tokenString = Auth.accessToken?.token
        val headers = MegaGateway.makeHeaders(context, tokenString, language)
        val body = JSONObject().apply {
            putIgnoreException("current_password", password)
            putIgnoreException("password", newPassword)
            // A null logoutType leaves the key out of the body entirely rather than sending it as
            // null.
            if (logoutType != null) {
                putIgnoreException("logoutType", logoutType)
            }
        }
        MegaGateway.changePassword(url, headers, body,
            ChangePasswordCallback(context, callback))
    }
}
