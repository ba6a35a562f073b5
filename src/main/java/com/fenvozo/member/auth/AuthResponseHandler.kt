/*
 * Turns a network reply into a Result for a one-argument listener: failed requests pass through
 * unchanged, and a successful body is parsed as JSON where return_code 0 means success and any
 * other code becomes a server error carrying return_message.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class AuthResponseHandler(val listener: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val json = response!!.body.toString(charset = Charsets.UTF_8)
                val obj = JSONObject(json)
                val returnCode = obj.getInt("return_code")
                val returnMessage = obj.getString("return_message")
                if (returnCode == 0) {
                    listener(Result.successResult)
                } else {
                    listener(Result.makeServerErrorResult(returnCode, returnMessage))
                }
            } catch (e: JSONException) {
                // A non-JSON body or a missing return_code or return_message is reported as server
                // error -1 with the exception text.
                listener(Result.makeServerErrorResult(-1, e.toString()))
            }
        } else {
            listener(result)
        }
    }

}
