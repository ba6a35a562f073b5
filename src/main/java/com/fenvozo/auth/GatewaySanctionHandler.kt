package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

// ************************************************************
//  Gateway wrapper that handles sanction info extraction
// ************************************************************

/**
 * Parses a gateway response and forwards it to [callback].
 *
 * On code 0 the converted value is forwarded with a success result. On
 * error code 43104 the sanction information is fetched and merged into the
 * failure result by a [SanctionFetchCallback]; other errors are forwarded
 * directly.
 */
@PublishedApi
internal class GatewaySanctionHandler(
    private val callback: (Result, JSONObject?) -> Unit,
    private val context: Context,
    private val accessKey: String,
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        // Only a successful request has a body to parse. A failed one is forwarded unchanged with
        // a null value.
        if (result.isSuccessful) {
            try {
                JSONObject(String(response!!.body)).also { json ->
                    val code = json.getInt("code")
                    // Only code 0 is success. Every other code becomes a failure built from the
                    // JSON.
                    if (code == 0) {
                        val value = json.getJSONObject("value")
                        callback(Result.successResult, MegaGateway.convert(value!!))
                    } else {
                        val res = MegaGateway.makeFailResult(json)
                        // For 43104 the callback fires later, from SanctionFetchCallback, once the
                        // sanction fetch returns.
                        if (res.errorCode == Operation.SanctionCode_AuthSign) {
                            val gatewayUrl = Constants.get("gateway_url", "https://api.onstove.com")
                            MegaGateway.fetchSanction(context, gatewayUrl, accessKey, res, SanctionFetchCallback(callback, res))
                        } else {
                            callback(res, null)
                        }
                    }
                }
            } catch (e: JSONException) {
                // Malformed JSON or a missing "code" or "value" key is reported as a server error
                // with code -1.
                callback(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback(result, null)
        }
    }
}
