/*
 * Starts a captcha reload using the gateway URL read from Constants, which has a built-in default,
 * and routes the gateway's answer through a forwarder into the given callback.
 */
package com.fenvozo.auth

import com.fenvozo.base.constants.Constants

class CaptchaReloadRequest(
    private val captchaCallback: CaptchaReloadCallback
) : () -> Unit {

    override fun invoke() {
        val gatewayUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
        Gateway.reloadCaptcha(
            gatewayUrl,
            CaptchaReloadForwarder(captchaCallback)
        )
    }
}
