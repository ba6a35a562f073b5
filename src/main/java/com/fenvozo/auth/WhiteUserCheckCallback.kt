/*
 * Reduces a white-user check to a Boolean. Only a successful response with code 0 reports the
 * "is_whiteuser" flag from "value". Transport failures, other codes and malformed JSON all report
 * false.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class WhiteUserCheckCallback(private val callback: (Boolean) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(networkResult: Result, response: Response?) {
        if (networkResult.isSuccessful) {
            try {
                val body = String(response!!.body)
                val json = JSONObject(body)
                if (json.getInt("code") == 0) {
                    val value = json.getJSONObject("value")
                    // A missing or unparsable is_whiteuser throws JSONException and so also yields
                    // false.
                    callback(value.getBoolean("is_whiteuser"))
                } else {
                    callback(false)
                }
            } catch (e: JSONException) {
                callback(false)
            }
        } else {
            callback(false)
        }
    }
}
