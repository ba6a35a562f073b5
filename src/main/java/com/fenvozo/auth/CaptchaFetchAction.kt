/*
 * Starts a captcha key fetch against the gateway URL from Constants, or a built-in default, and
 * forwards the reply to the listener.
 */
package com.fenvozo.auth

import com.fenvozo.base.constants.Constants

internal class CaptchaFetchAction(private val listener: CaptchaFetchHandler) : () -> Unit {
    override fun invoke() {
        val megaGatewayUrl = Constants.get("mega_gateway_url", "https://api.gateway.example")
        Gateway.fetchCaptcha(megaGatewayUrl, CaptchaFetchForwarder(listener))
    }
}
