/*
 * Reads the gateway URL from Constants, with a built-in default, and asks Gateway for push
 * settings with the current access token, or an empty token when none exists.
 */
package com.fenvozo.push.firebase

import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants

class FetchPushSettingsTask(private val callback: PushSettingsCallback):()->Unit{
    override fun invoke() {
        val gatewayUrl = Constants.get("mega_gateway_url", "https://api.gateway.example")

        val accessToken = Auth.getAccessToken()

        Gateway.fetch(gatewayUrl, accessToken?.token ?: "", PushSettingsAdapter(callback))
    }
}
