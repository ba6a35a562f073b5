/*
 * Requests the registration terms for the given service IDs. It sends the gateway URL from
 * Constants, the language from Localization and the configured nation, and forwards the reply
 * through TermsOfServiceListCallback.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.Gateway
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result

class TermsOfServiceRegisterRequest(
    private val context: Context,
    private val serviceIds: List<String>,
    private val callback: (result: Result, termsList: List<TermsOfServiceData>) -> Unit
) : () -> Unit {

    override fun invoke() {
        // This Gateway comes from the terms-of-service package, not the auth package's Gateway
        // used for captcha reload.
        Gateway.getForRegister(
            Constants.get("mega_gateway_url", "https://api.onstove.com"),
            Localization.getLanguageString(context),
            Constants.get("nation", ""),
            serviceIds,
            TermsOfServiceListCallback(callback)
        )
    }
}
