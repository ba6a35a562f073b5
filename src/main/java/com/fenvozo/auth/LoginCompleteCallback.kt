/*
 * Stores the token through Auth.setAccessToken when the result succeeds, then always passes the
 * result, token and user name to the RegisterCallback. A success without a token throws at the
 * non-null assertion.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class LoginCompleteCallback(
    private val activity: Activity,
    private val callback: RegisterCallback,
    private val userName: String?
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        if (result.isSuccessful) {
            Auth.setAccessToken(activity.applicationContext, token!!)
        }
        callback.invoke(result, token, userName)
    }
}
