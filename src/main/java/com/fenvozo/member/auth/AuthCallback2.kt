/*
 * Adapts a JSON sign-in callback to one that takes an AccessToken: success builds the token from
 * the response, and failure passes null.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class AuthCallback2(private val callback: Function2<Result, AccessToken?, Unit>) :
    Function2<Result, JSONObject?, Unit> {
    override fun invoke(result: Result, response: JSONObject?) {
        if (result.isSuccessful) {
            val token = AccessToken(response!!)
            callback.invoke(result, token)
        } else {
            callback.invoke(result, null)
        }
    }
}
