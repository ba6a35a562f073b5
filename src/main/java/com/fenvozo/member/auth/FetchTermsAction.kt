/*
 * Asks the terms-of-service gateway which terms apply to the configured service and nation,
 * authenticating with the current access token. The reply goes to RegisterTermsListHandler, which
 * may fetch more terms before calling back.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.member.auth.termsofservice.Gateway as TermsOfServiceGateway

internal class FetchTermsAction(
    private val context: Context,
    private val callback: TermsFetchResultHandler
) : (() -> Unit) {

    override fun invoke() {
        val url = Constants.get(key = "mega_gateway_url", defaultValue = "https://api.gateway.example")
        val serviceId = Constants.get(key = "service_id", defaultValue = "")
        val nation = Constants.get(key = "nation", defaultValue = "")
        val akToken = Auth.accessToken
        // The Authorization header is built from whatever Auth.accessToken holds when invoke runs,
        // not when the action was created.
        val headers = mapOf("Authorization" to "bearer ${akToken?.token}")

        TermsOfServiceGateway.fetchTermsOfUse(
            serverUrl = url,
            serviceId = serviceId,
            nation = nation,
            headers = headers,
            listener = RegisterTermsListHandler(
                context = context,
                callback = callback
            )
        )
    }
}
