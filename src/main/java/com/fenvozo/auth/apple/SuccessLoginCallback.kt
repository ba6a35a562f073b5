/*
 * Reports a successful login to AppleProvider with a map that holds the token and the user id. The
 * user id fills both the user_id and password entries.
 */
package com.fenvozo.auth.apple

import com.fenvozo.base.result.Result

internal class SuccessLoginCallback(private val userId: String, private val token: String) : () -> Unit {
    override fun invoke() {
        AppleProvider.Companion.loginResult(
            Result.successResult,
            mapOf("user_id" to userId, "password" to userId, "token" to token)
        )
    }
}
