/*
 * Reduces a gateway response to a yes/no white-user flag. Only a successful response whose "code"
 * is 0 can give true, read from "is_whiteuser" inside "value". A transport failure, any other code
 * or malformed JSON all give false.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class WhiteUserCallback(
    private val callback: (Boolean) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(
        result: Result,
        response: Response?
    ) {
        if (result.isSuccessful) {
            try {
                val responseString = String(response!!.body!!)
                val jsonObject = JSONObject(responseString)
                if (jsonObject.getInt("code") == 0) {
                    val responseValueJson = jsonObject.getJSONObject("value")
                    // A missing "value" or "is_whiteuser" key throws JSONException, which is
                    // caught and reported as false.
                    val isWhiteUser = responseValueJson.getBoolean("is_whiteuser")
                    callback(isWhiteUser)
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
