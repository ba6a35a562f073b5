/*
 * Adapts a (Result, JSON) callback so that success delivers an AccessToken parsed from the JSON.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result
import org.json.JSONObject

class AccessTokenCallback(private val callback: (Result, AccessToken?) -> Unit) : (Result, JSONObject?) -> Unit {
    override fun invoke(loginResult: Result, jsonObject: JSONObject?) {
        if (loginResult.isSuccessful) {
            // Success requires a non-null object; failure passes null.
            callback(loginResult, AccessToken(jsonObject!!))
        } else {
            callback(loginResult, null)
        }
    }
}
