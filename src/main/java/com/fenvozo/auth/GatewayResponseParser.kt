/*
 * Parses a gateway response for the callback. A failed result passes straight through with no
 * data; a body whose code is 0 yields success with the converted value, any other code a failure
 * result, and the auth-sign sanction code first fetches sanction details to merge into that
 * failure.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class GatewayResponseParser(
    private val callback: (Result, JSONObject?) -> Unit,
    private val context: Context,
    private val token: String
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback.invoke(result, null)
            return
        }

        try {
            val jsonObject = JSONObject(String(response!!.body))

            val code = jsonObject.getInt("code")
            // Read only so that a body without a message field throws and ends as a server error.
            jsonObject.getString("message")

            if (code == 0) {
                val userMegaData = jsonObject.getJSONObject("value")

                callback.invoke(Result.successResult, MegaGateway.convert(userMegaData))
            } else {
                val errorResult = MegaGateway.makeFailResult(jsonObject)
                if (errorResult.errorCode == Operation.SanctionCode_AuthSign) {
                    val megaFetchSanctionUrl = Constants.get("gateway_url", "https://api.gateway.example")
                    val cb = ResultWithMapCallback(callback, errorResult)
                    MegaGateway.fetchSanction(context, megaFetchSanctionUrl, token, errorResult, cb)
                } else {
                    callback.invoke(errorResult, null)
                }
            }
        } catch (e: JSONException) {
            // Malformed or incomplete bodies become a server error with code -1 and no data.
            callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
        }
    }
}
