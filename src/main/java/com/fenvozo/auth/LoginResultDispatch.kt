/*
 * Finishes a login for the caller. A successful result first records the provider type as a recent
 * login, and then the caller always receives the result and token.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

class LoginResultDispatch(
    private val result: Result,
    private val activity: Activity,
    private val provider: Provider,
    private val callback: (Result, AccessToken?) -> Unit,
    private val accessToken: AccessToken?
) : () -> Unit {
    override fun invoke() {
        if (result.isSuccessful) {
            AccessToken.addRecentLogin(activity, provider.providerType)
        }
        callback(result, accessToken)
    }
}
