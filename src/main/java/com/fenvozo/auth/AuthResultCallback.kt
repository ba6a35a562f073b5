/*
 * Finishes a login. On success it stores the token with Auth.setAccessToken before passing it to
 * the LoginCallback, and on failure it passes null. The loginType is forwarded unchanged.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class AuthResultCallback(private val activity: Activity, private val loginCallback: LoginCallback, private val loginType: String?) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        if (result.isSuccessful) {
            // A successful result must carry a non-null token, or the !! throws.
            Auth.setAccessToken(activity.applicationContext, token!!)
            loginCallback(result, token, loginType)
        } else {
            loginCallback(result, null, loginType)
        }
    }
}
