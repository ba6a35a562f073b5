/*
 * Passes the whole parsed body object to the callback. A zero "code" gives the success Result,
 * while a nonzero one gives a server error with the body still attached, so callers can read extra
 * fields. Only a parse failure or a transport failure gives null.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

internal class JsonObjectResponseHandler(
    private val callback: (Result, JSONObject?) -> Unit,
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val json = response!!.body.toString(Charsets.UTF_8)
                val body = JSONObject(json)
                val code = body.getInt("code")
                // "message" is required even on success, and a missing one throws and yields code
                // -1.
                val message = body.getString("message")
                if (code == 0) {
                    val successResult = Result.successResult
                    callback(successResult, body)
                } else {
                    val errorResult = Result.makeServerErrorResult(code, message)
                    callback(errorResult, body)
                }
            } catch (e: JSONException) {
                val errorResult = Result.makeServerErrorResult(-1, e.toString())
                callback(errorResult, null)
            }
        } else {
            callback(result, null)
        }
    }
}
