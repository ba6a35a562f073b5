/*
 * Deferred login completion. On success it records the provider type as a recent login for the
 * activity. It then hands the captured result and token to the callback either way.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class LoginCompletion(private val result: Result, private val activity: Activity, private val provider: Provider, private val callback: (Result, AccessToken?) -> Unit, private val token: AccessToken?) : () -> Unit {
    override fun invoke() {
        if (result.isSuccessful) AccessToken.addRecentLogin(activity, provider.providerType)
        callback(result, token)
    }
}
