/*
 * Sends the user's agreement to the given terms to the terms-of-service gateway when invoked. The
 * gateway's reply reaches the handler through TermsSaveForwarder, which passes the Result on
 * unchanged.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.constants.Constants
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import com.fenvozo.member.auth.termsofservice.Gateway as TermsOfServiceGateway

internal class AgreeTermsAction(
    private val terms: List<TermsOfServiceData>,
    private val handler: TermsSaveResultHandler
) : (() -> Unit) {

    override fun invoke() {
        val url = Constants.get(key = "mega_gateway_url", defaultValue = "https://api.gateway.example")

        TermsOfServiceGateway.agreeTerms(
            serverUrl = url,
            list = terms,
            listener = TermsSaveForwarder(
                handler = handler
            )
        )
    }
}
