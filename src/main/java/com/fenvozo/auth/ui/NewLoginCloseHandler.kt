/*
 * Closes a step of the new login screen by popping the fragment. If the device is verified, the
 * listener gets success and the current access token. Otherwise it gets the close-all result and a
 * null token.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class NewLoginCloseHandler(private val fragment: NewLoginFragment) : (Result) -> Unit {

    override fun invoke(closeResult: Result) {
        if (AuthUI.verifiedDevice()) {
            fragment.popBackStack()
            fragment.listener?.invoke(Result.successResult, Auth.getAccessToken(), emptyMap())
        } else {
            fragment.popBackStack()
            fragment.listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
        }
    }
}
