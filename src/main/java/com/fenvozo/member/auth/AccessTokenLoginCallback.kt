/*
 * Connects a token-issuing step to ProviderLoginCallback. On success it stores the token for the
 * app, then forwards the result, token and login environment. On failure it forwards the result
 * with no token.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class AccessTokenLoginCallback(
    private val activity: Activity,
    private val loginCallback: ProviderLoginCallback,
    private val loginEnvironment: String?
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        if (result.isSuccessful) {
            Auth.setAccessToken(
                context = activity.applicationContext,
                accessToken = token!!
            )

            loginCallback(result, token, loginEnvironment)
        } else {
            loginCallback(result, null, loginEnvironment)
        }
    }
}
