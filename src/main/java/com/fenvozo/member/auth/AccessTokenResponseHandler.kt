/*
 * Turns a network Response into a (Result, AccessToken?) callback. A failed request is passed
 * through as it is. On success, the JSON body's return code decides between a token and a server
 * error. A body that cannot be parsed becomes server error -1, with the exception text as the
 * message.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

internal class AccessTokenResponseHandler(private val callback: (Result, AccessToken?) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result, null)
            return
        }
        try {
            val json = JSONObject(String(response!!.body))

            // The response uses either the code/message or the return_code/return_message keys
            val returnCode: Int
            val returnMessage: String
            // The key pair is chosen by whether "code" is present. A body with neither pair throws
            // JSONException, which the catch below handles.
            if (json.has("code")) {
                returnCode = json.getInt("code")
                returnMessage = json.getString("message")
            } else {
                returnCode = json.getInt("return_code")
                returnMessage = json.getString("return_message")
            }

            // Only code 0 builds a token, which is made from the whole body after Gateway.convert.
            if (returnCode == 0) callback(Result.successResult, AccessToken(Gateway.convert(json)))
            else callback(Result.makeServerErrorResult(returnCode, returnMessage), null)

        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, "$e"), null)
        }
    }

}
