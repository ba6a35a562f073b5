/*
 * Reports only a result from a network response. A transport failure is passed straight through.
 * Otherwise the UTF-8 body's code decides the outcome: 0 gives the shared success result, and
 * anything else gives a server error built from that code and the message.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class ResultOnlyCallbackAdapter(
    val callback: (Result) -> Unit
) : (Result, Response?) -> Unit {

    override operator fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result)
            return
        }

        try {
            val json = JSONObject(response!!.body.toString(Charsets.UTF_8))
            val code = json.getInt("code")
            // message is read before code is checked, so a body without it fails as error -1 even
            // when its code is 0.
            val message = json.getString("message")

            if (code == 0) {
                callback(Result.successResult)
            } else {
                callback(Result.makeServerErrorResult(code, message))
            }
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()))
        }
    }
}
