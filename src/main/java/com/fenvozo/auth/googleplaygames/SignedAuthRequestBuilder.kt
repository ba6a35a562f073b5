/*
 * Sends a given JSON body as a POST to path under the configured auth_sign_url base. The reply
 * goes to AuthTokenResponseHandler, which carries the recall token and the caller's callback
 * through. Headers come from RequestTask.buildHeaders, and the module and version tags are set on
 * the request before it is performed.
 */
package com.fenvozo.auth.googleplaygames

import android.content.Context

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result

import org.json.JSONObject

internal class SignedAuthRequestBuilder(
    private val context: Context,
    private val path: String,
    private val recallToken: String?,
    private val callback: (Result, Map<String, String>) -> Unit
): (JSONObject) -> Unit {
    override fun invoke(body: JSONObject) {
        // When no auth_sign_url constant is set, Constants.get falls back to its second argument.
        val url = "${Constants.get("auth_sign_url", "https://s-api.platform.example")}/$path"
        val headers = RequestTask.buildHeaders(context)
        val request = Request(
            url = url,
            method = HttpMethod.POST,
            body = body.toString().toByteArray(),
            contentType = "application/json",
            headers = headers,
        )
        request.module = "auth-googleplaygames"
        request.version = "2.9.0"
        Network.performRequest(request, listener = AuthTokenResponseHandler(context, recallToken, callback))
    }
}
