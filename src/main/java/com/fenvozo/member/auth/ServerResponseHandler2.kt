/*
 * Reduces a gateway response to a plain result. Transport failures pass through unchanged, and a
 * successful body must be JSON with an integer code and a string message.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ServerResponseHandler2(val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override operator fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback.invoke(result)
        } else {
            try {
                val bodyString = String(response!!.body, Charsets.UTF_8)
                val responseJsonObject = JSONObject(bodyString)
                val resultCode = responseJsonObject.getInt("code")
                val resultMessage = responseJsonObject.getString("message")
                // A nonzero code becomes a server error with that code and message; for example,
                // code 7 with message x gives a server error (7, x). Code 0 gives the shared
                // success result.
                if (resultCode != 0) {
                    callback.invoke(Result.makeServerErrorResult(resultCode, resultMessage))
                } else {
                    callback.invoke(Result.getSuccessResult())
                }
            } catch (exception: JSONException) {
                // Malformed JSON or a missing code or message field gives code -1 with the
                // exception text.
                callback.invoke(Result.makeServerErrorResult(-1, exception.toString()))
            }
        }
    }
}
