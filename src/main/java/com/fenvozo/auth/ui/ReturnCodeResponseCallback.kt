/*
 * Maps the return_code and return_message of a JSON reply to a Result, and forwards non-successful
 * transport results untouched.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ReturnCodeResponseCallback(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val json = JSONObject(String(response!!.body))
                val errorCode = json.getInt("return_code")
                val errorMessage = json.getString("return_message")
                // Only return_code 0 counts as success; any other value becomes a server error
                // Result with the returned message.
                if (errorCode == 0) {
                    callback(Result.successResult)
                } else {
                    callback(Result.makeServerErrorResult(errorCode, errorMessage))
                }
            } catch (e: JSONException) {
                // Unparsable bodies or missing fields become a server error with code -1 and the
                // exception text.
                callback(Result.makeServerErrorResult(-1, e.toString()))
            }
        } else {
            callback(result)
        }
    }
}
