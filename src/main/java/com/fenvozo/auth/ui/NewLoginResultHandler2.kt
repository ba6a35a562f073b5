/*
 * Continues a NewLoginFragment login. On success it finishes post-login work directly if the email
 * is verified, or first asks for verification. On failure it pops the fragment and returns the
 * result with no token and an empty map.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

class NewLoginResultHandler2(
    private val fragment: NewLoginFragment,
    private val token: AccessToken?,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            if (AuthUI.verifiedEmail()) {
                this.fragment.handlePostLogin(this.token)
            } else {
                // VerifyEmailResultHandler carries the same token so handlePostLogin can run once
                // verification succeeds.
                EmailUI.verifyEmail(
                    this.fragment,
                    VerifyEmailResultHandler(this.fragment, this.token),
                )
            }
        } else {
            this.fragment.popBackStack()
            this.fragment.listener?.invoke(result, null, mapOf())
        }
    }
}
