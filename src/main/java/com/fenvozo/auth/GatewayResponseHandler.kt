/*
 * Parses a gateway HTTP response into a Result and an optional JSON value for the callback. A
 * failed transport result is passed on unchanged. A body whose code is 0 yields the shared success
 * result and the converted "value" object. Any other code becomes a fail result. The sign-related
 * sanction code also starts a sanction fetch, and GatewayFailMapCallback reports its outcome.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class GatewayResponseHandler(
    private val callback: (Result, JSONObject?) -> Unit,
    private val context: Context,
    private val token: String
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // The response must be non-null whenever the result is successful, because the
                // double-bang throws on null.
                val responseStr = String(response!!.body)
                val json = JSONObject(responseStr)
                // A missing or non-numeric "code" makes getInt throw JSONException, which the
                // catch below handles.
                val code = json.getInt("code")

                if (code == 0) {
                    val valueJson = json.getJSONObject("value")
                    val value = MegaGateway.convert(valueJson)

                    callback.invoke(Result.successResult, value)
                } else {
                    val failResult = MegaGateway.makeFailResult(json)

                    // Only this sanction code leads to a second request; any other error code goes
                    // straight to the callback.
                    if (failResult.errorCode == Operation.SanctionCode_AuthSign) {
                        val gatewayUrl = Constants.get(
                            "gateway_url",
                            "https://api.gateway.example"
                        )
                        // The token and the first fail result go with the fetch, so the callback
                        // still gets the fail result even if no map comes back.
                        MegaGateway.fetchSanction(
                            context,
                            gatewayUrl,
                            token,
                            failResult,
                            GatewayFailMapCallback(
                                callback,
                                failResult
                            )
                        )
                    } else {
                        callback.invoke(failResult, null)
                    }
                }
            } catch (e: JSONException) {
                // Unreadable JSON becomes a server-error result with code -1 and the exception
                // text, with no JSON value.
                val parseFailResult = Result.makeServerErrorResult(-1, e.toString())
                callback.invoke(parseFailResult, null)
            }
        } else {
            callback.invoke(result, null)
        }
    }
}
