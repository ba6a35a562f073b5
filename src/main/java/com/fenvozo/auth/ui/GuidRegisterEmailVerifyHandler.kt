/*
 * Reacts to the answer from the already-registered-email prompt for the guid RegisterFragment. A
 * value of 1 pops the fragment and sends EmailUI.doLoginResult with the stored email to its
 * listener. Any other value calls resetEditText so the user can try again.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.guid.email.RegisterFragment

class GuidRegisterEmailVerifyHandler(
    private val fragment: RegisterFragment,
    private val email: String,
) : (Int) -> Unit {
    override fun invoke(verifyResult: Int) {
        if (verifyResult == 1) {
            fragment.popBackStack()
            fragment.listener?.invoke(
                EmailUI.doLoginResult,
                mapOf("email" to email),
            )
        } else {
            fragment.resetEditText()
        }
    }
}
