/*
 * Turns a network response into a plain Result. The body is read as JSON in one of two shapes.
 * Code 0 becomes success, and any other code becomes a server error carrying the message. Parse
 * failures give code -1 with the exception text, and transport failures pass through.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ServerResponseParser(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val body = String(response!!.body)
                val json = JSONObject(body)
                val code: Int
                val message: String
                // If "code" exists, the return_* keys are ignored. For example,
                // {"return_code":7,"return_message":"x"} gives server error 7 with message "x".
                if (json.has("code")) {
                    code = json.getInt("code")
                    message = json.getString("message")
                } else {
                    code = json.getInt("return_code")
                    message = json.getString("return_message")
                }
                if (code == 0) {
                    callback(Result.successResult)
                } else {
                    callback(Result.makeServerErrorResult(code, message))
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()))
            }
        } else {
            callback(result)
        }
    }
}
