/*
 * Converts a network reply into a Result plus a new refresh token; the token is non-null only on
 * success.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class RefreshTokenResponseHandler constructor(
    private val callback: (Result, String?) -> Unit
) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        // A Result that is not successful is forwarded unchanged with a null token.
        if (result.isSuccessful) {
            try {
                val it = JSONObject(String(response!!.body))
                val returnCode = it.getInt("return_code")
                // For example, return_code 0 yields successResult and the body's refresh_token. A
                // code such as 5 yields a server error carrying 5 and return_message.
                if (returnCode == 0) {
                    val newRefreshToken = it.getString("refresh_token")
                    callback.invoke(Result.successResult, newRefreshToken)
                } else {
                    val returnMessage = it.getString("return_message")
                    val errorResult = Result.makeServerErrorResult(returnCode, returnMessage)
                    callback.invoke(errorResult, null)
                }
            } catch (ex: JSONException) {
                val errorResult = Result.makeServerErrorResult(-1, ex.toString())
                callback.invoke(errorResult, null)
            }
        } else {
            callback.invoke(result, null)
        }
    }
}
