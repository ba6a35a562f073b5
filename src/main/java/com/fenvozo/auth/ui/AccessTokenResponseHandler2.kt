/*
 * Parses an access-token response and reports it to a callback as a Result plus a string map. A
 * failed transport result is passed through unchanged. A successful one is read as JSON: code 0
 * yields the "value" object, as a string, under "access_token_result". Any other code becomes a
 * failure Result from MegaGateway.makeFailResult. One failure code first triggers a sanction
 * lookup, and that outcome reaches the callback through SanctionResultCallback from inside
 * MegaGateway.fetchSanction rather than from this method.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class AccessTokenResponseHandler2(
    private val callback: (Result, Map<String, String>) -> Unit,
    private val context: Context,
    private val token: String,
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val json = JSONObject(String(response!!.body))
                val code = json.getInt("code")
                if (code == 0) {
                    // A missing or non-object "value" throws JSONException here, which ends in the
                    // catch below rather than in a success.
                    val value = json.getJSONObject("value")
                    callback(
                        Result.successResult,
                        mapOf("access_token_result" to value.toString()),
                    )
                } else {
                    val fail = MegaGateway.makeFailResult(json)
                    // error 43104: fetch the sanction details before reporting the failure
                    if (fail.errorCode == Operation.SanctionCode_AuthSign) {
                        val baseUrl = Constants.get("gateway_url", "https://api.gateway.example")
                        MegaGateway.fetchSanction(
                            context,
                            baseUrl,
                            token,
                            fail,
                            SanctionResultCallback(callback, fail),
                        )
                    } else {
                        // Failures other than the sanction code are reported at once, with an
                        // empty map.
                        callback(fail, emptyMap())
                    }
                }
            } catch (e: JSONException) {
                // Any JSON problem is reported as a server-error Result with code -1 and the
                // exception text, never as success.
                callback(Result.makeServerErrorResult(-1, e.toString()), emptyMap())
            }
        } else {
            callback(result, emptyMap())
        }
    }
}
