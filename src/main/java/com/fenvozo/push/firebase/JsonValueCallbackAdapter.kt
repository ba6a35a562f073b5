/*
 * Turns a raw network response into a result plus the JSON object found under the body's value
 * key. A failed transport result is passed on unchanged. Otherwise the UTF-8 body must hold code,
 * message and value, and code 0 means success.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class JsonValueCallbackAdapter(
    val callback: (Result, JSONObject) -> Unit
) : (Result, Response?) -> Unit {

    override operator fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            // Every failure path hands over an empty object rather than null, so callers need no
            // null check.
            callback(result, JSONObject())
            return
        }

        try {
            val json = JSONObject(response!!.body.toString(Charsets.UTF_8))
            val code = json.getInt("code")
            val message = json.getString("message")
            // value is read before code is checked, so a server error body without it is reported
            // as code -1 rather than the server's own code.
            val value = json.getJSONObject("value")

            if (code == 0) {
                callback(Result.successResult, value)
            } else {
                callback(Result.makeServerErrorResult(code, message), JSONObject())
            }
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()), JSONObject())
        }
    }
}
