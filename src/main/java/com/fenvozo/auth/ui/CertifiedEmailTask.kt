/*
 * Queries the email gateway when invoked, and picks one of two calls by whether a token was passed
 * in. Both branches read the gateway URL from Constants with a fixed fallback and send the device
 * language in headers. Each branch reports to the same listener through a different wrapper.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

internal class CertifiedEmailTask(
    private val token: String?,
    private val context: Context,
    private val callback: EmailVerifiedFetchListener,
) : () -> Unit {
    override fun invoke() {
        if (token != null) {
            val baseUrl = Constants.get("gateway_url", "https://api.gateway.example")
            val language = Localization.getLanguageString(context)
            // A supplied token asks for its verification status with an empty JSON body.
            MegaGateway.verificationStatus(
                baseUrl,
                token,
                MegaGateway.makeHeaders(context, language = language),
                JSONObject(),
                StatusResultDispatcher(callback)
            )
        } else {
            val baseUrl = Constants.get("gateway_url", "https://api.gateway.example")
            // Without a passed token, the current access token supplies the member number and
            // authorization; if none is held, the member number becomes 0 and authorization is
            // null.
            val acToken = Auth.getAccessToken()
            val memberNumber = acToken?.user?.memberNumber ?: 0L
            val authorization = acToken?.token
            val language = Localization.getLanguageString(context)
            MegaGateway.certifiedEmail(
                baseUrl,
                memberNumber,
                MegaGateway.makeHeaders(context, authorization, language),
                UiThreadTripleCallback(callback)
            )
        }
    }
}
