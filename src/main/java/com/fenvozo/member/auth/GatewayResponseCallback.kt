/*
 * Turns a raw gateway HTTP response into a Result and optional JSON for the caller. A transport
 * failure is passed through unchanged. A body whose "code" is 0 gives success with the converted
 * "value" object, and any other code becomes a fail result. A sanction-sign fail code starts one
 * more request for sanction details, and SanctionDetailsCallback delivers the final answer.
 * Malformed JSON becomes a server error with code -1.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.operation.Operation
import org.json.JSONException
import org.json.JSONObject

internal class GatewayResponseCallback(
    private val callback: (Result, JSONObject?) -> Unit,
    private val context: Context,
    private val requestTag: String
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val responseString = String(response!!.body!!)
                val jsonObject = JSONObject(responseString)
                // A missing "code" or "value" key throws JSONException and ends in the catch
                // below.
                if (jsonObject.getInt("code") == 0) {
                    callback(
                        Result.successResult,
                        MegaGateway.convert(jsonObject.getJSONObject("value"))
                    )
                } else {
                    val failResult = MegaGateway.makeFailResult(jsonObject)
                    when (failResult.errorCode) {
                        // The reply is deferred here. The callback is wrapped in
                        // SanctionDetailsCallback, which calls it once the sanction lookup
                        // finishes, with or without added details.
                        Operation.SanctionCode_AuthSign -> {
                            val gatewayUrl = Constants.get(
                                "gateway_url",
                                "https://api.gateway.example"
                            )
                            MegaGateway.fetchSanction(
                                context,
                                gatewayUrl,
                                requestTag,
                                failResult,
                                SanctionDetailsCallback(callback, failResult)
                            )
                        }
                        else -> callback(failResult, null)
                    }
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, "$e"), null)
            }
        } else {
            // The transport failure is forwarded as-is, so the caller sees the network error
            // itself.
            callback(result, null)
        }
    }
}
