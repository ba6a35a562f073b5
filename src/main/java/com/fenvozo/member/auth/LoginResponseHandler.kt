/*
 * Parses a login response into a (Result, JSONObject?) callback, reading only the return_code and
 * return_message keys.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

internal class LoginResponseHandler(private val callback: (Result, JSONObject?) -> Unit, private val extraParams: Map<String, String>) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result, null)
            return
        }
        try {
            val json = JSONObject(String(response!!.body))

            val returnCode = json.getInt("return_code")
            val returnMessage = json.getString("return_message")

            // On code 0, the body is converted by Gateway.convert together with the caller's
            // extraParams and the flag true. Otherwise the server's code and message become the
            // error.
            if (returnCode == 0) callback(Result.successResult, Gateway.convert(json, extraParams, true))
            else callback(Result.makeServerErrorResult(returnCode, returnMessage), null)
        } catch (e: JSONException) {
            // Parse failures map to server error -1 and a null object.
            callback(Result.makeServerErrorResult(-1, "$e"), null)
        }
    }
}
