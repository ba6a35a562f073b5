/*
 * Defers a terms agreement request: when invoked, it sends the held terms list to the gateway and
 * routes the outcome back to the save callback.
 */
package com.fenvozo.auth

import com.fenvozo.auth.termsofservice.Gateway
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.constants.Constants

internal class AgreeTermsAction(
    private val termsList: List<TermsOfServiceData>,
    private val termsCallback: TermsOfServiceSaveCallback
) : () -> Unit {
    override fun invoke() {
        // Uses the default gateway URL when the constants have no mega_gateway_url.
        val megaGatewayDomain = Constants.get("mega_gateway_url", "https://api.onstove.com")
        Gateway.agreeTerms(megaGatewayDomain, termsList, TermsAgreeCallback(termsCallback))
    }
}
