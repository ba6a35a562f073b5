/*
 * Turns a raw HTTP response into a message string for the wrapped callback. A failed transport
 * result is passed on with null. Otherwise the body is parsed as JSON: return_code 0 yields
 * return_value.message.message, while any other code is reported with its return_message as a
 * server error.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class RestrictCallback internal constructor(private val callback: Function2<Result, String?, Unit>) :
    Function2<Result, Response?, Unit> {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val body = String(response!!.body)
                val json = JSONObject(body)
                val rc = json.getInt("return_code")
                val rm = json.getString("return_message")
                if (rc == 0) {
                    val returnValue = json.getJSONObject("return_value")
                    val message = returnValue.getJSONObject("message").getString("message")
                    callback.invoke(Result.getSuccessResult(), message)
                } else {
                    callback.invoke(Result.makeServerErrorResult(rc, rm), null)
                }
            } catch (e: JSONException) {
                // Malformed JSON or any missing key, including on the success path, is reported as
                // code -1 with the exception text.
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback.invoke(result, null)
        }
    }
}
