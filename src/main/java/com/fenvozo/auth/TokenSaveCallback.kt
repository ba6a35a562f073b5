/*
 * Runs after a save attempt. Only on success does it store the token with Auth.setAccessToken and
 * pass it on. Failures reach the callback with a null token.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.result.Result

internal class TokenSaveCallback(private val context: Context, private val token: AccessToken, private val callback: (Result, AccessToken?) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            Auth.setAccessToken(context, token)
            callback(result, token)
        } else {
            callback(result, null)
        }
    }
}
