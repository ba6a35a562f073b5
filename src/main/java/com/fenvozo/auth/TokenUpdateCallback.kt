/*
 * After a successful refresh, copies the token, recall token, refresh token and expiry from the
 * member module's current access token into this AccessToken. It then always forwards the result.
 * A failed result leaves the token untouched.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class TokenUpdateCallback(
    private val token: AccessToken,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            // copy the refreshed member token values into this token
            val member = com.fenvozo.member.auth.Auth.getAccessToken()
            val json = member?.toJSONObject()
            val tokenString: String? = json?.optString("token")
            val recallToken: String? = json?.optString("recall_token")
            val refreshToken: String? = json?.optString("refresh_token")
            val expiresIn: Long? = json?.optLong("expires_in")
            // With no member token, every string field becomes empty and expiresIn becomes 0.
            // optString and optLong likewise give "" and 0 for missing keys.
            token.token = tokenString.orEmpty()
            token.recallToken = recallToken.orEmpty()
            token.refreshToken = refreshToken.orEmpty()
            token.expiresIn = expiresIn ?: 0L
        }
        callback(result)
    }
}
