/*
 * Starts an email link verification session. It reads the gateway URL from Constants, with a
 * fallback default, builds headers from the current access token, and sends a body with
 * verify_type LINK and use_type EMAIL.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import org.json.JSONObject

class LinkVerificationRequest(private val context: Context, private val callback: (Result) -> Unit) :
    () -> Unit {
    override fun invoke() {
        val baseUrl = Constants.get("gateway_url", "https://api.gateway.example")
        val token = Auth.accessToken?.token
        val header = MegaGateway.makeHeaders(context, token)

        val body = JSONObject()
        body.putIgnoreException("verify_type", "LINK")
        body.putIgnoreException("use_type", "EMAIL")

        // The reply goes to EmailVerifyResultCallback, which is given the caller's callback.
        MegaGateway.verificationSession(
            baseUrl,
            header,
            body,
            EmailVerifyResultCallback(context, callback)
        )
    }
}
