/*
 * Reads the gateway URL, UI language and nation setting at call time, then requests register-flow
 * terms for the given service list and passes the gateway's answer to the callback.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.Gateway
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData

/**
 * Fetches terms for the register flow from the gateway.
 */
internal class TermsForRegisterFetcher(
    private val context: Context,
    private val termsSeqList: List<String>,
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        val baseURL = Constants.get("mega_gateway_url", "https://api.platform.example")
        val lang = Localization.getLanguageString(context)
        val nationCode = Constants.get("nation", "")
        // The lambda forwards the result and list unchanged, with no thread switch or logging, so
        // the callback runs wherever the gateway invokes it.
        Gateway.getForRegister(
            serverUrl = baseURL,
            lang = lang,
            nation = nationCode,
            services = termsSeqList
        ) { result, termsOfServiceList ->
            callback(result, termsOfServiceList)
        }
    }
}
