/*
 * Turns a network callback into one Result: a failed result passes through unchanged, otherwise
 * the JSON body's code picks between a server error and success.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ServerResponseHandler(
    private val block: (Result) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful.not()) {
            return block(result)
        }

        try {
            // On success, response must be non-null. A body without code or message becomes a -1
            // server error carrying the exception text.
            val body = JSONObject(response!!.body.toString(Charsets.UTF_8))
            val code = body.getInt("code")
            val message = body.getString("message")

            when {
                (code != 0) -> block(Result.makeServerErrorResult(code, message))
                else -> block(Result.successResult)
            }
        } catch (exception: JSONException) {
            block(Result.makeServerErrorResult(-1, exception.toString()))
        }
    }
}
