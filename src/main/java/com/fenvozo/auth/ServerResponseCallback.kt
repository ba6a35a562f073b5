/*
 * Reduces a server response to a plain Result. Transport failures pass through, a return_code of 0
 * becomes success, and any other code becomes a server error carrying return_message.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class ServerResponseCallback(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            // Both fields are read before the branch, so a reply with code 0 but no return_message
            // still fails, with code -1, through the JSONException path.
            try {
                val responseJSONObject = JSONObject(String(response!!.body))
                val returnCode = responseJSONObject.getInt("return_code")
                val returnMessage = responseJSONObject.getString("return_message")
                if (returnCode == 0) {
                    callback(Result.successResult)
                } else {
                    callback(Result.makeServerErrorResult(returnCode, returnMessage))
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, "$e"))
            }
        } else {
            callback(result)
        }
    }
}
