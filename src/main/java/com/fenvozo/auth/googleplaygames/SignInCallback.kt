/*
 * Adapts a JSON sign-in response to a map callback that holds only recall_token, taken from the
 * response's value object.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class SignInCallback(private val callback: (Result, Map<String, String>) -> Unit): (Result, JSONObject?) -> Unit {
    override fun invoke(result: Result, jsonObject: JSONObject?) {
        // A null response, or a missing value or token, yields an empty string, so the map always
        // has the key.
        callback(result, mapOf("recall_token" to (jsonObject?.optJSONObject("value")?.optString("recall_token") ?: "")))
    }
}
