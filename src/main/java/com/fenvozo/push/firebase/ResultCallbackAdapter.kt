/*
 * Reduces a network response to a plain result for callers that need no payload. A failed result
 * is forwarded unchanged. A successful one is confirmed by parsing the UTF-8 body, where code 0
 * means success and any other code becomes a server error with the server's message.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class ResultCallbackAdapter(
    val callback: (Result) -> Unit
) : (Result, Response?) -> Unit {

    override operator fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result)
            return
        }

        try {
            val json = JSONObject(response!!.body.toString(Charsets.UTF_8))
            val code = json.getInt("code")
            val message = json.getString("message")

            if (code == 0) {
                callback(Result.successResult)
            } else {
                callback(Result.makeServerErrorResult(code, message))
            }
        } catch (e: JSONException) {
            // Unparseable JSON, or a missing code or message field, yields error code -1.
            callback(Result.makeServerErrorResult(-1, e.toString()))
        }
    }
}
