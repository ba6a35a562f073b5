/*
 * Maps a network reply to one Result. return_code 0 becomes successResult, and any other code
 * becomes a server error with return_message. Unparsable JSON or a missing key gives code -1 with
 * the exception text.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ServerResponseHandler constructor(
    private val callback: (Result) -> Unit
) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        // When the request Result is not successful, the body is never read and that Result
        // reaches the callback unchanged.
        if (result.isSuccessful) {
            try {
                val it = JSONObject(String(response!!.body))
                val returnCode = it.getInt("return_code")
                val returnMessage = it.getString("return_message")
                if (returnCode == 0) {
                    callback.invoke(Result.successResult)
                } else {
                    val errorResult = Result.makeServerErrorResult(returnCode, returnMessage)
                    callback.invoke(errorResult)
                }
            } catch (ex: JSONException) {
                val result = Result.makeServerErrorResult(-1, ex.toString())
                callback.invoke(result)
            }
        } else {
            callback.invoke(result)
        }
    }
}
