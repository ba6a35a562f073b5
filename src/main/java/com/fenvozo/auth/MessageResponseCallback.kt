/*
 * Pulls the message text out of a network response, nested as return_value.message.message, and
 * gives it to the callback with a result. The text is null whenever the request, the server code
 * or the parsing fails.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class MessageResponseCallback(
    private val callback: (Result, String?) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(
        result: Result,
        response: Response?
    ) {
        if (result.isSuccessful) {
            try {
                val json = JSONObject(String(response!!.body))
                val code = json.getInt("return_code")
                val message = json.getString("return_message")
                // This API uses return_code and return_message rather than code and message, and a
                // nonzero return_code becomes a server error result.
                if (code == 0) {
                    val value = json.getJSONObject("return_value")
                    val messageObj = value.getJSONObject("message")
                    val messageContent = messageObj.getString("message")
                    callback.invoke(Result.successResult, messageContent)
                } else {
                    callback.invoke(Result.makeServerErrorResult(code, message), null)
                }
            } catch (e: JSONException) {
                // Malformed JSON or a missing key gives a server error with code -1 and the
                // exception text.
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            // Transport failures are forwarded as they are.
            callback.invoke(result, null)
        }
    }
}
