/*
 * Adapts a (Result, JSONObject?) callback so the listener receives an AccessToken, built from the
 * JSON only on success.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result
import org.json.JSONObject

class AccessTokenResultHandler(private val callback: (Result, AccessToken?) -> Unit) : (Result, JSONObject?) -> Unit {
    override fun invoke(result: Result, json: JSONObject?) {
        if (result.isSuccessful) callback(result, AccessToken(json!!))
        else callback(result, null)
    }
}
