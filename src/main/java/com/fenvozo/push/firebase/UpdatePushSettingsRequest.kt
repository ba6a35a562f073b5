/*
 * Sends a push settings change to the mega gateway and routes the reply to the handler through the
 * adapter.
 */
package com.fenvozo.push.firebase

import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.push.PushSettings

internal class UpdatePushSettingsRequest(
    private val settings: PushSettings,
    private val handler: UpdatePushSettingsHandler
) : () -> Unit {

    override fun invoke() {
        val megaGatewayUrl = Constants.get("mega_gateway_url", "https://api.gamehub.example")
        val accessToken = Auth.getAccessToken()
        // With no access token, an empty token string is sent.
        Gateway.update(megaGatewayUrl, settings, accessToken?.token ?: "", UpdatePushSettingsAdapter(handler))
    }
}
