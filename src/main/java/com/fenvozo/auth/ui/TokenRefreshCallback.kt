/*
 * Closes the login fragment after a token refresh, popping it in either case. On success the
 * optional listener gets Result.successResult and the current access token. On failure it gets the
 * refresh result with a null token.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.base.result.Result

internal class TokenRefreshCallback(private val fragment: VTCOLoginFragment) : (Result) -> Unit {
    override fun invoke(refreshResult: Result) {
        if (refreshResult.isSuccessful) {
            fragment.popBackStack()
            fragment.listener?.invoke(Result.successResult, Auth.getAccessToken(), emptyMap())
        } else {
            fragment.popBackStack()
            fragment.listener?.invoke(refreshResult, null, emptyMap())
        }
    }
}
