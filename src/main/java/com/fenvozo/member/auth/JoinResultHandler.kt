/*
 * Adapts a join response to a RegisterCallback. On success it stores the access token for the
 * application context before forwarding the result, the token and the callback tag.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.result.Result

class JoinResultHandler(
    private val activity: Activity,
    private val callback: RegisterCallback,
    private val callbackTag: String?) : (Result, AccessToken?) -> Unit {

    override fun invoke(joinResult: Result, accessToken: AccessToken?) {
        if (joinResult.isSuccessful) {
            Auth.setAccessToken(activity.applicationContext, accessToken!!)
        }
        callback.invoke(joinResult, accessToken, callbackTag)
    }
}
