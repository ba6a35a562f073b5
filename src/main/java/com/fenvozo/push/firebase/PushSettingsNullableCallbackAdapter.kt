/*
 * Delivers a result and push settings from a network response. A failed transport result is
 * forwarded with null settings. A successful one has its UTF-8 body parsed: code 0 builds settings
 * through Gateway.makePushSettings from the top-level object, and any other code becomes a server
 * error with null settings.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings
import org.json.JSONException
import org.json.JSONObject

class PushSettingsNullableCallbackAdapter(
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
            // message must be present even when code is 0, or the parse fails and the response is
            // reported as error -1.
            val message = json.getString("message")

            if (code == 0) {
                callback(Result.successResult, Gateway.makePushSettings(json))
            } else {
                callback(Result.makeServerErrorResult(code, message), null)
            }
        } catch (e: JSONException) {
            // A JSONException from a malformed body or a missing field maps to error code -1 with
            // the exception text as its message.
            callback(Result.makeServerErrorResult(-1, e.toString()), null)
        }
    }
}
