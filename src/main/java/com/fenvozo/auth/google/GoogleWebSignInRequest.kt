/*
 * Exchanges an OAuth authorization code for tokens by POSTing a form-encoded body to the given
 * URL. AccessTokenCallback parses the reply and hands the access token and email to the listener.
 */
package com.fenvozo.auth.google

import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import java.net.URLEncoder

object GoogleWebSignInRequest {
    fun accessToken(url: String, clientId: String, clientSecret: String, code: String, redirectUri: String, listener: (Result, accessToken: String?, email: String?) -> Unit) {
        // Values are form-encoded, and grant_type is fixed to authorization_code.
        val params = "code=${enc(code)}&client_id=${enc(clientId)}&client_secret=${enc(clientSecret)}&redirect_uri=${enc(redirectUri)}&grant_type=authorization_code"
        val callback = AccessTokenCallback(listener)
        val request = Request(url, HttpMethod.POST, params.toByteArray(), "application/x-www-form-urlencoded")

        Network.performRequest(request, listener = callback)
    }

    private fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")
}
