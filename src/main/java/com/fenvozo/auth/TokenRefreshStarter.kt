/*
 * Starts the auth token refresh timer after a successful result; failed results are ignored
 * without any other effect.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.result.Result

internal class TokenRefreshStarter(private val context: Context) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            // start auth refresh token timer
            Auth.runTokenRefreshTimer(context = context)
        }
    }
}
