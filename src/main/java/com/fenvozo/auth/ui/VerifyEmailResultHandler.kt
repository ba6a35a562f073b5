/*
 * Finishes the email verification step of a login. Success continues post-login work with the
 * stored token. Failure pops the fragment and reports closeAllResult rather than the received
 * error.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

class VerifyEmailResultHandler(
    private val fragment: NewLoginFragment,
    private val token: AccessToken?,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        if (result.isSuccessful) {
            this.fragment.handlePostLogin(this.token)
        } else {
            this.fragment.popBackStack()
            this.fragment.listener?.invoke(EmailUI.closeAllResult, null, mapOf())
        }
    }
}
