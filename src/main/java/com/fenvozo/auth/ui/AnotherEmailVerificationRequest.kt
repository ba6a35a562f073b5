/*
 * Requests a link-type verification session for a user ID update of the given email. The call goes
 * to the configured gateway, or to the fixed fallback URL, with headers built from the context and
 * the current access token, which may be null when no one is signed in. The gateway's answer goes
 * to VerifyAnotherCallback, which holds the caller's callback.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class AnotherEmailVerificationRequest(private val context: Context, private val email: String, private val callback: (Result) -> Unit) : () -> Unit {
    override fun invoke() {
        val server = Constants.get("gateway_url", "https://api.platform.example")
        val headers = MegaGateway.makeHeaders(context, Auth.accessToken?.token)
        val body = JSONObject().apply {
            putIgnoreException(this, "verify_type", "LINK")
            putIgnoreException(this, "use_type", "USER_ID_UPDATE")
            putIgnoreException(this, "email", email)
        }

        MegaGateway.verificationSession(server, headers, body, VerifyAnotherCallback(context, callback))
    }
}
