/*
 * Extracts a display message from a sanction-message reply and forwards it, with a Result, to a
 * SanctionMessageHandler. This reply uses "return_code" and "return_message", and the text sits at
 * return_value.message.message. Each error path passes a null message, so the sanction flow still
 * reaches its callback.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

internal class MessageResponseHandler(
    private val handler: SanctionMessageHandler,
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val json = response!!.body.toString(Charsets.UTF_8)
                val body = JSONObject(json)
                val code = body.getInt("return_code")
                val message = body.getString("return_message")
                if (code == 0) {
                    // If any level of this nesting is missing, it throws and is reported as a -1
                    // error with no message.
                    val responseMessage = body.getJSONObject("return_value")
                        .getJSONObject("message")
                        .getString("message")
                    handler(Result.successResult, responseMessage)
                } else {
                    handler(Result.makeServerErrorResult(code, message), null)
                }
            } catch (e: JSONException) {
                handler(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            handler(result, null)
        }
    }
}
