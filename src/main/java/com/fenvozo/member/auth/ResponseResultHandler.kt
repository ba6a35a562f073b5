/*
 * Reduces a network reply to one Result by reading return_code and return_message from the JSON
 * body. A Result that is not successful is forwarded unchanged, and the body is not read.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ResponseResultHandler constructor(
    private val callback: (Result) -> Unit
) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val it = JSONObject(String(response!!.body))
                val returnCode = it.getInt("return_code")
                // Both keys are read before the code is compared, so a body without return_message
                // yields the -1 error even when return_code is 0.
                val returnMessage = it.getString("return_message")
                if (returnCode == 0) {
                    callback.invoke(Result.successResult)
                } else {
                    val errorResult = Result.makeServerErrorResult(returnCode, returnMessage)
                    callback.invoke(errorResult)
                }
            } catch (ex: JSONException) {
                val errorResult = Result.makeServerErrorResult(-1, ex.toString())
                callback.invoke(errorResult)
            }
        } else {
            callback.invoke(result)
        }
    }
}
