/*
 * Turns a network response into a Result. A failed result is passed on unchanged. Otherwise the
 * UTF-8 body is parsed as JSON: return_code 0 gives success, and any other code gives a server
 * error carrying return_message. Malformed or incomplete JSON gives a server error with code -1.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class ServerResponseParser(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonObject = JSONObject(response!!.body.toString(Charsets.UTF_8))
                val returnCode = jsonObject.getInt("return_code")
                val message = jsonObject.getString("return_message")
                if (returnCode == 0) {
                    callback.invoke(Result.successResult)
                } else {
                    callback.invoke(Result.makeServerErrorResult(returnCode, message))
                }

            } catch (exception: JSONException) {
                callback.invoke(Result.makeServerErrorResult(-1, exception.toString()))
            }
        } else {
            callback.invoke(result)
        }

    }

}
