/*
 * Reads one string value from a server response for the listener. Transport failures pass through
 * with a null value; a body with code 0 yields its value field.
 */
package com.fenvozo.view

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class StringResponseHandler(val callback: (result: Result, value: String?) -> Unit) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val body = String(response!!.body, Charsets.UTF_8)
                val json = JSONObject(body)
                val code = json.getInt("code")
                // message is read before the code check, so even a success body without message
                // fails as a JSONException.
                val message = json.getString("message")
                if (code == 0) {
                    val value = json.getString("value")
                    callback(Result.successResult, value)
                } else {
                    // server code -5000 is reported as 46005
                    val resultCode = if (code == -5000) {
                        46005
                    } else {
                        code
                    }
                    // Any other code is kept as is, for example 12 becomes a server error with
                    // code 12 and a null value.
                    callback(Result.makeServerErrorResult(resultCode, message), null)
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback(result, null)
        }
    }

}
