/*
 * Converts an HTTP reply into a Result for a one-argument callback. A failed result passes through
 * unchanged, and a successful one has its UTF-8 body parsed as JSON.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class JsonResponseHandler(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(response: Result, httpResponse: Response?) {
        if (response.isSuccessful) {
            try {
                val body = httpResponse!!.body.toString(Charsets.UTF_8)
                val json = JSONObject(body)
                var errorCode: Int
                var errorMessage: String?

                if (json.has("code")) {
                    errorCode = json.getInt("code")
                    errorMessage = json.getString("message")
                } else {
                    errorCode = json.getInt("response_code")
                    errorMessage = json.getString("response_message")
                }

                if (errorCode == 0) {
                    callback.invoke(Result.successResult)
                } else {
                    callback.invoke(
                        Result.makeServerErrorResult(
                            errorCode,
                            errorMessage
                        )
                    )
                }
            } catch (e: JSONException) {
                // A body that is not JSON, or that lacks the keys it needs, ends here as server
                // error -1 carrying the exception text.
                callback.invoke(
                    Result.makeServerErrorResult(
                        -1,
                        e.toString()
                    )
                )
            }
        } else {
            callback.invoke(response)
        }
    }
}
