/*
 * A no-argument task that gathers the gateway URL, service ID, language, nation and the current
 * access token, then requests the terms of use through Gateway.fetchTermsOfUse, with
 * TermsListCallback wrapping the listener.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.Gateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization

internal class TermsOfUseFetcher(private val context: Context, private val listener: TermsFetchHandler) : () -> Unit {

    override fun invoke() {
        // Settings are read on each run, so changed constants apply to the next fetch.
        val url = Constants.get("mega_gateway_url", "https://api.gateway.example")
        val serviceId = Constants.get("service_id", "")
        val language = Localization.getLanguageString(context)
        val nation = Constants.get("nation", "")
        val token = Auth.getAccessToken()?.token
        val headers = mapOf("Authorization" to "bearer $token")

        Gateway.fetchTermsOfUse(url, serviceId, language, nation, headers, TermsListCallback(context, listener))
    }
}
