/*
 * Reads the gateway base URL, with a fixed default passed as the fallback, and starts a captcha
 * fetch. The reply reaches the given handler through a CaptchaFetchForwarder.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.constants.Constants

internal class CaptchaFetchTask(val handler: CaptchaFetchResultHandler) : () -> Unit {
    override fun invoke() {
        val megaGatewayUrl = Constants.get("mega_gateway_url", "https://api.gateway.example")
        Gateway.fetchCaptcha(megaGatewayUrl, CaptchaFetchForwarder(handler))
    }
}
