/*
 * Reads a response whose body is a JSON object holding "code", "message" and, on success, a
 * "value" array, and hands that array to the callback. A nonzero code becomes a server error
 * carrying that code and message. Each failure path passes an empty JSONArray rather than null.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class JsonArrayResponseHandler(
    private val callback: (Result, JSONArray) -> Unit,
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val json = response!!.body.toString(Charsets.UTF_8)
                val body = JSONObject(json)
                val code = body.getInt("code")
                // "message" is read before the code is checked, so a body without it fails as a -1
                // parse error even when code is 0.
                val message = body.getString("message")
                if (code == 0) {
                    val jsonArray = body.getJSONArray("value")
                    callback(Result.successResult, jsonArray)
                } else {
                    val errorResult = Result.makeServerErrorResult(code, message)
                    callback(errorResult, JSONArray())
                }
            } catch (e: JSONException) {
                val errorResult = Result.makeServerErrorResult(-1, e.toString())
                callback(errorResult, JSONArray())
            }
        } else {
            callback(result, JSONArray())
        }
    }
}
