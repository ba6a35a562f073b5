package com.fenvozo.view

import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import org.json.JSONObject

/**
 * Task for fetching the SSO key using the current access token.
 */
internal class SsoKeyFetchTask constructor(
    private val callback: (Result, String?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // With no signed-in token an empty string is sent, so the body always carries
        // access_token.
        val accessToken = Auth.getAccessToken()?.token ?: ""
        val gatewayUrl = Constants.get("gateway_url", "")
        val body = JSONObject()
        body.put("access_token", accessToken)
        // Use Gateway's fetchSsoKey method
        Gateway.fetchSsoKey(gatewayUrl, body) { result, ssoKey -> callback(result, ssoKey) }
    }
}
