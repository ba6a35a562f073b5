/*
 * Looks up the gateway base URL, with a fixed default as the fallback, and asks the gateway to
 * reload the captcha. The reply is routed through a CaptchaReloadForwarder to the reload callback.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.constants.Constants

internal class CaptchaReloadTask(val reloadCallback: CaptchaReloadCallback) : () -> Unit {
    override operator fun invoke() {
        val megaGatewayUrl = Constants.get("mega_gateway_url", "https://api.gateway.example")
        Gateway.reloadCaptcha(megaGatewayUrl, CaptchaReloadForwarder(reloadCallback))
    }
}
