/*
 * Converts the member token to an AccessToken through its JSON and forwards it with the result.
 */
package com.fenvozo.auth

import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.result.Result

class TokenConvertCallback(private val provider: Provider, private val callback: (Result, AccessToken?) -> Unit) : (Result, com.fenvozo.member.auth.AccessToken?) -> Unit {
    override fun invoke(result: Result, token: com.fenvozo.member.auth.AccessToken?) {
        val accessToken = if (token == null) {
            null
        } else {
            AccessToken(token.toJSONObject())
        }
        // A captcha-required error keeps the provider set; every other result for that provider,
        // success included, clears it.
        if (provider is StoveAppProvider && result.errorCode != Operation.RequiredCaptchaCode) {
            Auth.memberStoveAppProvider = null
        }
        callback(result, accessToken)
    }
}
