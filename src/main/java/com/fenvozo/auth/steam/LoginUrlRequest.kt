/*
 * Asks the gateway's OAuth code endpoint for a Steam login popup URL and hands the outcome to the
 * listener. A code of 0 in the reply yields success with the URL; a non-zero code becomes a server
 * error carrying that code and message; a transport failure is passed on as it came.
 */
package com.fenvozo.auth.steam

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal object LoginUrlRequest {
	fun fetchLoginUrl(
		listener: (result: Result, loginUrl: String?) -> Unit
	) {
		// The gateway base URL comes from Constants with a fallback, and serves both as the
		// request URL and as the callback_url sent in the body.
		val gatewayUrl: String = Constants.get("gateway_url", "https://api.example")

		val raw = JSONObject()
		raw.putIgnoreException("sns_type", "STEAM")
		raw.putIgnoreException("callback_url", "$gatewayUrl/sim/oauth/callback")
		raw.putIgnoreException("inflow_path", "MOBILE")

		val request = Request(
			url = "$gatewayUrl/sim/oauth/code",
			method = HttpMethod.POST,
			body = raw.toString().toByteArray(),
			contentType = "application/json"
		).also {
			it.module = "auth-steam"
			it.version = "2.9.0"
		}
		Network.performRequest(request) { result, response ->
			if (result.isSuccessful) {
				try {
					// A successful transport result is taken to carry a response; the body bytes
					// are decoded as UTF-8.
					val json = JSONObject(String(response!!.body))
					val code = json.getInt("code")
					val message = json.getString("message")
					// optString yields an empty string rather than null when popup_url is absent,
					// so success can arrive with an empty URL.
					if (code == 0) {
						val value = json.getJSONObject("value")
						val popupUrl = value.optString("popup_url")
						listener.invoke(Result.successResult, popupUrl)
					} else {
						listener.invoke(
							Result.makeServerErrorResult(code, message),
							null
						)
					}
				} catch (e: JSONException) {
					listener.invoke(
						Result.makeServerErrorResult(-1, e.toString()),
						null
					)
				}
			} else {
				listener.invoke(result, null)
			}
		}
	}
}
