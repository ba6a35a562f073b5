/*
 * Turns a network reply into a session string. A failed request is passed on with a null session.
 * A successful one has its body parsed as UTF-8 JSON. Code 0 yields the success result and
 * value.session. Any other code becomes a server error with the reply's code and message.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject
import kotlin.text.Charsets

internal class SessionResponseParser(
    private val callback: (Result, String?) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(
        result: Result,
        response: Response?
    ) {
        if (result.isSuccessful) {
            try {
                val body = response!!.body.toString(Charsets.UTF_8)
                val json = JSONObject(body)
                val code = json.getInt("code")
                // message is read before code is checked. A reply without it therefore becomes a
                // server error with code -1, even when code is 0.
                val message = json.getString("message")
                if (code == 0) {
                    val value = json.getJSONObject("value")
                    val session = value.getString("session")
                    callback(Result.successResult, session)
                } else {
                    callback(Result.makeServerErrorResult(code, message), null)
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback(result, null)
        }
    }
}
