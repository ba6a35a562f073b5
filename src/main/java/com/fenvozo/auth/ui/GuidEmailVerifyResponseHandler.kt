/*
 * Handles the integer answer to an email check from the guid email RegisterFragment: 1 closes the
 * screen and reports doLoginResult with the email, any other value resets the input.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.guid.email.RegisterFragment

internal class GuidEmailVerifyResponseHandler(
    private val fragment: RegisterFragment,
    private val email: String
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        if (result == 1) {
            val extra = mapOf("email" to email)
            fragment.popBackStack()
            // The listener is optional, so with no listener the pop still happens.
            fragment.listener?.invoke(EmailUI.doLoginResult, extra)
        } else {
            fragment.resetEditText()
        }
    }
}
