/*
 * Turns a network reply into a status string. A failed request is passed on with a null status. A
 * successful one has its body parsed as UTF-8 JSON. Code 0 yields the success result and
 * value.status. Any other code becomes a server error with the reply's code and message.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject
import kotlin.text.Charsets

internal class StatusResponseParser(
    private val callback: (Result, String?) -> Unit
) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?){

        if (result.isSuccessful) {
            try {
                val body = response!!.body.toString(Charsets.UTF_8)
                val json = JSONObject(body)
                val code = json.getInt("code")
                // message is required before code is checked. Without it, even code 0 ends as a
                // server error with code -1.
                val message = json.getString("message")
                if (code == 0) {
                    val value = json.getJSONObject("value")
                    val status = value.getString("status")
                    callback(Result.successResult, status)
                } else {
                    callback(Result.makeServerErrorResult(code, message), null)
                }
            } catch (exception: JSONException) {
                callback(Result.makeServerErrorResult(-1, exception.toString()), null)
            }
        } else {
            callback(result, null)
        }
    }
}
