package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * Two-arg gateway response handler.
 *
 * Parses the server response; on success (code 0) converts the value object
 * via [MegaGateway.convert] and forwards a success result.
 * Error code 43104 triggers [MegaGateway.fetchSanction] to enrich the
 * failure result before forwarding.  A JSON-parse error is forwarded as a
 * server error result, a failed request as the incoming [result], both with
 * a `null` value.
 */
@PublishedApi
internal class GatewayResponseHandler2(
    private val callback: (Result, JSONObject?) -> Unit,
    private val context: Context,
    private val accessKey: String,
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        // A failed request has no body worth parsing, so it is forwarded unchanged.
        if (result.isSuccessful) {
            try {
                JSONObject(String(response!!.body)).also { json ->
                    val code = json.getInt("code")
                    // Only code 0 succeeds. MegaGateway.makeFailResult builds every other failure
                    // from the JSON.
                    if (code == 0) {
                        val value = json.getJSONObject("value")
                        callback(Result.successResult, MegaGateway.convert(value!!))
                    } else {
                        val res = MegaGateway.makeFailResult(json)
                        // The callback is deferred here: SanctionFetchResultCallback calls it
                        // after the sanction fetch completes.
                        if (res.errorCode == Operation.SanctionCode_AuthSign) {
                            // Sanction error, fetch sanction info
                            val gatewayUrl = Constants.get("gateway_url", "https://api.onstove.com")
                            MegaGateway.fetchSanction(context, gatewayUrl, accessKey, res, SanctionFetchResultCallback(callback, res))
                        } else {
                            callback(res, null)
                        }
                    }
                }
            } catch (e: JSONException) {
                // A missing "code" or "value" key also lands here and is reported with code -1.
                callback(Result.makeServerErrorResult(-1, "$e"), null)
            }
        } else {
            callback(result, null)
        }
    }
}
