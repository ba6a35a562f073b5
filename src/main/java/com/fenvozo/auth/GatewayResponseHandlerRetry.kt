/*
 * Reads a gateway response and passes a Result plus an optional JSON value to the callback. A
 * transport failure is forwarded unchanged. Code 0 gives the success result with the converted
 * "value" object, and any other code gives a fail result. For the sign-related sanction code it
 * fetches sanction details, and GatewayFailMapRelay adds any returned map to that fail result.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class GatewayResponseHandlerRetry(
    private val callback: (Result, JSONObject?) -> Unit,
    private val context: Context,
    private val token: String
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            // The body is converted outside the try, so only JSON parsing is covered by the catch;
            // the double-bang needs a non-null response on success.
            val responseStr = String(response!!.body)

            try {
                val json = JSONObject(responseStr)
                // getInt throws JSONException when "code" is absent or not a number, and control
                // then goes to the catch.
                val code = json.getInt("code")
                if (code == 0) {
                    val valueJson = json.getJSONObject("value")
                    val value = MegaGateway.convert(valueJson)

                    callback.invoke(Result.successResult, value)
                } else {
                    val failResult = MegaGateway.makeFailResult(json)

                    // Only the sign-related sanction code starts the extra fetch; other codes
                    // report the fail result at once.
                    if (failResult.errorCode == Operation.SanctionCode_AuthSign) {
                        val gatewayUrl = Constants.get(
                            "gateway_url",
                            "https://api.gateway.example"
                        )
                        MegaGateway.fetchSanction(
                            context,
                            gatewayUrl,
                            token,
                            failResult,
                            GatewayFailMapRelay(
                                callback,
                                failResult
                            )
                        )
                    } else {
                        callback.invoke(failResult, null)
                    }
                }
            } catch (e: JSONException) {
                val parseFailResult = Result.makeServerErrorResult(-1, e.toString())
                // A parse error becomes a server-error result with code -1 and the exception text,
                // with no JSON.
                callback.invoke(parseFailResult, null)
            }
        } else {
            callback.invoke(result, null)
        }
    }
}
