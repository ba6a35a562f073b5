/*
 * Turns the reply to a signed auth request into a token map for the caller, or into a failure
 * Result. A successful reply's body is parsed as JSON. A zero status gives the access token, the
 * member number and the whole value object with the recall token added. A nonzero status becomes a
 * failure built by RequestTask. For the sanction error code, that failure is held until
 * RequestTask.fetchSanction delivers its details through DetailedResultCallback, so the callback
 * then fires later.
 */
package com.fenvozo.auth.googleplaygames

import android.content.Context

import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

internal class AuthTokenResponseHandler(
    private val context: Context,
    private val recallToken: String?,
    private val callback: (Result, Map<String, String>) -> Unit,
): (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val json = response!!.body.toString(Charsets.UTF_8)
                val body = JSONObject(json)
                // The status may arrive under either "code" or "return_code". If neither key
                // exists, getInt throws and the catch below reports code -1.
                val code = if (body.has("code")) {
                    body.getInt("code")
                } else {
                    body.getInt("return_code")
                }
                if (code == 0) {
                    val valueJSONObject = body.getJSONObject("value")
                    val accessToken = valueJSONObject.getString("access_token")
                    val userInfoObject = valueJSONObject.getJSONObject("member")
                    val memberNo = userInfoObject.getString("member_no")
                    // The recall token is put inside the returned access_token_result JSON, so the
                    // caller gets it back together with the token.
                    valueJSONObject.putIgnoreException("recall_token", recallToken)
                    callback(
                        Result.successResult, mapOf(
                            "access_token_result" to valueJSONObject.toString(),
                            "token" to accessToken,
                            "member_no" to memberNo
                        )
                    )
                } else {
                    val errorResult = RequestTask.makeFailResult(body)
                    // Error 43104: fetch the sanction details before reporting the failure
                    if (errorResult.errorCode == Operation.SanctionCode_AuthSign) {
                        RequestTask.fetchSanction(
                            context = context,
                            baseUrl = Constants.get("gateway_url", "https://api.platform.example"),
                            langCd = Localization.getLanguageString(context),
                            result = errorResult,
                            listener = DetailedResultCallback(callback, errorResult)
                        )
                    } else {
                        callback(errorResult, emptyMap())
                    }
                }
            } catch (e: JSONException) {
                // A missing key or a malformed body ends here with code -1, the exception text and
                // an empty map.
                val errorResult = Result.makeServerErrorResult(-1, e.toString())
                callback(errorResult, emptyMap())
            }
        } else {
            // A transport-level failure passes the original Result on unchanged.
            callback(result, emptyMap())
        }
    }
}
