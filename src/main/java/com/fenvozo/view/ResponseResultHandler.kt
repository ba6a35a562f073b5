/*
 * Turns a network response into a plain Result for the listener. A failed transport result passes
 * through unchanged; otherwise the UTF-8 body is read as JSON and its code field decides success.
 */
package com.fenvozo.view

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ResponseResultHandler(val callback: (result: Result) -> Unit) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val body = String(response!!.body, Charsets.UTF_8)
                val json = JSONObject(body)
                val code = json.getInt("code")
                if (code == 0) {
                    callback(Result.successResult)
                } else {
                    val message = json.getString("message")
                    callback(Result.makeServerErrorResult(code, message))
                }
            } catch (e: JSONException) {
                // A body that is not JSON, or that lacks code, or that has a nonzero code but no
                // message, reports code -1 with the exception text.
                callback(Result.makeServerErrorResult(-1, e.toString()))
            }
        } else {
            callback(result)
        }
    }

}
