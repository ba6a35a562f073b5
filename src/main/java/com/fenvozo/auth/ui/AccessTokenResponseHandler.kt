/*
 * Turns the HTTP reply to an access-token request into a result plus a string map for the
 * callback. A successful network result has its body parsed as JSON, and the status is read from
 * "code" or else "return_code". A zero status passes the token, the member number and the whole
 * "value" object as text. A non-zero status becomes a fail result, and one sanction code starts an
 * extra gateway lookup that reports through UserInfoResultCallback instead. All other failure
 * paths call the callback with an empty map.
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

internal class AccessTokenResponseHandler internal constructor(private val callback: (Result, Map<String, String>) -> Unit, private val context: Context, private val requestTag: String) : (Result, Response?) -> Unit {

    override operator fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // If a successful result arrives with a null response, response!! throws
                // NullPointerException, and the catch below handles only JSONException.
                val jsonObject = JSONObject(String(response!!.body))

                // Either key shape is accepted; if neither key is present, getInt throws
                // JSONException and the catch reports code -1.
                val return_code = if (jsonObject.has("code")) jsonObject.getInt("code") else jsonObject.getInt("return_code")
                if (return_code == 0) {
                    val value = jsonObject.getJSONObject("value")

                    val accessToken = value.getString("access_token")
                    val memberNo = value.getJSONObject("member").getString("member_no")

                    // The map keys are "access_token_result", "token" and "member_no"; the return
                    // skips the failure handling below.
                    callback.invoke(Result.successResult, mapOf("access_token_result" to value.toString(), "token" to accessToken, "member_no" to memberNo))
                    return
                }

                val result1 = MegaGateway.makeFailResult(jsonObject)
                // Only this sanction code goes to the gateway, at a URL read from constants with a
                // built-in default.
                if (result1.errorCode == Operation.SanctionCode_AuthSign) {
                    val url = Constants.get("gateway_url", "https://api.gateway.example")
                    MegaGateway.fetchSanction(context, url, requestTag, result1, UserInfoResultCallback(callback, result1))
                } else {
                    callback.invoke(result1, emptyMap())
                }
            } catch (e: JSONException) {
                // Any missing or mistyped field lands here as a server error with code -1 and the
                // exception text.
                callback.invoke(Result.makeServerErrorResult(-1,e.toString()),emptyMap())
            }

        } else {
            // A failed network result is forwarded unchanged.
            callback.invoke(result,emptyMap())
        }
    }
}
