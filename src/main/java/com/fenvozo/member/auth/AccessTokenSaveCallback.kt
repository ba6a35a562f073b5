/*
 * Saves the given access token through Auth only when the previous step succeeded, then passes the
 * result on with that token, or with null when it failed.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result

class AccessTokenSaveCallback(
    private val context: Context,
    private val token: AccessToken,
    private val callback: Function2<Result, AccessToken?, Unit>
) : Function1<Result, Unit> {

    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            Auth.setAccessToken(context = context, accessToken = token)
            callback.invoke(result, token)
        } else {
            callback.invoke(result, null)
        }
    }

}
