/*
 * Parses a gateway response body as JSON and reports to the caller's callback. Code 0 yields the
 * converted "value" object, and other codes yield a fail result from MegaGateway.makeFailResult.
 * The sanction code instead calls MegaGateway.fetchSanction, whose answer returns through
 * SanctionResultCallback with that same fail result. Transport failures pass through unchanged.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class MegaGatewayCallback(
    private val callback: (Result, JSONObject?) -> Unit,
    private val context: Context,
    private val userName: String
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // The body is decoded with the platform default charset, and a successful result
                // is assumed to carry a response.
                val body = String(response!!.body)
                val json = JSONObject(body)
                val code = json.getInt("code")
                // read only to require the field; its value is not used
                json.getString("message")
                if (code == 0) {
                    val value = json.getJSONObject("value")
                    callback(Result.successResult, MegaGateway.convert(value))
                } else {
                    val failResult = MegaGateway.makeFailResult(json)
                    // on 43104 the sanction details are fetched and attached to the fail result
                    if (failResult.errorCode == Operation.SanctionCode_AuthSign) {
                        // Uses a built-in default when no gateway_url constant is set.
                        val url = Constants.get("gateway_url", "https://api.gateway.example")
                        MegaGateway.fetchSanction(context, url, userName, failResult, SanctionResultCallback(callback, failResult))
                    } else {
                        callback(failResult, null)
                    }
                }
            } catch (e: JSONException) {
                // A missing or mistyped code, message or value field lands here. For example, a
                // body without "code" gives server error -1 with the exception text and no JSON.
                callback(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback(result, null)
        }
    }
}
