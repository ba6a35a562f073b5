/*
 * Turns a network response into a Result. Failed network results pass through unchanged.
 * Successful ones are parsed as UTF-8 JSON, where a code of 0 gives the success result and any
 * other code gives a server error with that code and message.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ServerResponseParser2(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val json = JSONObject(String(response!!.body, Charsets.UTF_8))

                var responseCode: Int
                var responseMessage : String
                // Two body shapes are accepted; for example
                // {"response_code":5,"response_message":"x"} has no code key and becomes a server
                // error with code 5 and message x.
                if (json.has("code")) {
                    responseCode = json.getInt("code")
                    responseMessage = json.getString("message")
                } else {
                    responseCode = json.getInt("response_code")
                    responseMessage = json.getString("response_message")
                }

                if (responseCode == 0) {
                    callback(Result.successResult)
                } else {
                    callback(Result.makeServerErrorResult(responseCode, responseMessage))
                }
            } catch (ex: JSONException) {
                callback(Result.makeServerErrorResult(-1, ex.toString()))
            }
        } else {
            callback(result)
        }
    }
}
