/*
 * Finishes a join. On success it saves a type-0 provider's guest data and stores the token through
 * Auth.setAccessToken. In every case it passes the result, token and guid on to the
 * RegisterCallback.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class JoinResultCallback(
    private val provider: Provider,
    private val activity: Activity,
    private val callback: RegisterCallback,
    private val guid: String?
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        if (result.isSuccessful) {
            // Precondition: a provider with type 0 must be a GuestProvider, or the cast below
            // throws.
            if (provider.providerType == 0) {
                val guestProvider = provider as GuestProvider
                guestProvider.save(activity.applicationContext)
            }
            // A successful result must carry a token, or this non-null assertion throws.
            Auth.setAccessToken(activity.applicationContext, token!!)
        }
        callback(result, token, guid)
    }
}
