/*
 * Decides where login goes once the post-login request returns. On success, a verified email moves
 * on to the post-login step, and an unverified one opens email verification first. A server error
 * for a guest token, or any non-server error, returns to the dispatcher with a null second value.
 * A server error for a non-guest token reopens the login activity.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class PostLoginHandler(
    private val activity: Activity,
    private val callback: LoginCallbackDispatcher,
    private val token: AccessToken
) : (Result) -> Unit {

    override fun invoke(postLoginResult: Result) {
        if (postLoginResult.isSuccessful()) {
            if (AuthUI.verifiedEmail()) {
                AuthUI.handlePostLogin(activity, callback)
            } else {
                EmailUI.verify(activity, EmailVerifiedCallback2(activity, callback))
            }
        } else {
            if (postLoginResult.isServerError()) {
                if (token.user.isGuest) {
                    callback(postLoginResult, null)
                } else {
                    // For code 44010 and the two withdraw codes, saved login histories for this
                    // token are deleted before the login activity restarts.
                    if (postLoginResult.errorCode == 44010 ||
                        postLoginResult.errorCode == Operation.WithdrawCode_AuthSign ||
                        postLoginResult.errorCode == Operation.WithdrawCompletedCode_AuthSign
                    ) {
                        AuthUI.deleteLoginHistories(activity, token)
                    }
                    AuthUI.startLoginActivity(activity, callback, postLoginResult)
                }
            } else {
                callback(postLoginResult, null)
            }
        }
    }
}
