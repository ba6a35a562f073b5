/*
 * Finishes a login: on success it records the provider type as a recent login, then passes the
 * result and token to listener in every case.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class LoginCompleteAction(
    private val result: Result,
    private val activity: Activity,
    private val provider: Provider,
    private val listener: (Result, AccessToken?) -> Unit,
    private val token: AccessToken?,
) : () -> Unit {
    override fun invoke() {
        if (result.isSuccessful)
            AccessToken.addRecentLogin(activity, provider.providerType)
        listener(result, token)
    }
}
