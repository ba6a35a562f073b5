/*
 * Parses a mega-gateway HTTP response into a Result plus converted JSON, with the same steps as
 * GatewayResponseCallback. Transport failures pass through, and "code" 0 means success with the
 * converted "value". Other codes become fail results, and bad JSON becomes a server error with
 * code -1. The only difference is the sanction path, whose follow-up lookup reports through
 * ResultMapCallback.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.operation.Operation
import org.json.JSONException
import org.json.JSONObject

internal class MegaGatewayResponseCallback(
    private val callback: (Result, JSONObject?) -> Unit,
    private val context: Context,
    private val requestTag: String
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val responseString = String(response!!.body!!)
                val jsonObject = JSONObject(responseString)
                if (jsonObject.getInt("code") == 0) {
                    callback(
                        Result.successResult,
                        MegaGateway.convert(jsonObject.getJSONObject("value"))
                    )
                } else {
                    val failResult = MegaGateway.makeFailResult(jsonObject)
                    when (failResult.errorCode) {
                        // For a sanction-sign code no answer is given now. fetchSanction runs with
                        // the fail result and request tag, and ResultMapCallback is handed the
                        // callback and that fail result.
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
                                ResultMapCallback(callback, failResult)
                            )
                        }
                        else -> callback(failResult, null)
                    }
                }
            } catch (e: JSONException) {
                // The exception text becomes the error message, and no JSON is passed on.
                callback(Result.makeServerErrorResult(-1, "$e"), null)
            }
        } else {
            callback(result, null)
        }
    }
}
