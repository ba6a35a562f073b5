/*
 * Converts a network response into a result plus push settings. A failed result is passed on with
 * null settings. Otherwise the UTF-8 body is parsed: code 0 passes the whole top-level object to
 * Gateway.makePushSettings, and any other code yields a server error carrying the server's
 * message.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings
import org.json.JSONException
import org.json.JSONObject

class PushSettingsCallbackAdapter(
    val callback: (Result, PushSettings?) -> Unit
) : (Result, Response?) -> Unit {

    override operator fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result, null)
            return
        }

        try {
            val json = JSONObject(response!!.body.toString(Charsets.UTF_8))
            val code = json.getInt("code")
            // message is required even when code is 0; if it is absent, the body is reported as
            // error -1.
            val message = json.getString("message")

            if (code == 0) {
                callback(Result.successResult, Gateway.makePushSettings(json))
            } else {
                callback(Result.makeServerErrorResult(code, message), null)
            }
        } catch (e: JSONException) {
            // A body that is not valid JSON, or lacks a required field, becomes error code -1
            // carrying the exception text.
            callback(Result.makeServerErrorResult(-1, e.toString()), null)
        }
    }
}
