/*
 * Acts on an integer choice for a ChangePasswordFragment: 1 removes all sessions, and any other
 * value closes the screen and reports success.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.base.result.Result

internal class PasswordChangedAlertHandler(private val fragment: ChangePasswordFragment) : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (value == 1) {
            Email.removeAllSession(fragment.attachedContext, PasswordChangeCallback(fragment))
        } else {
            // Popping after state is saved would throw, so the pop is skipped then.
            if (!fragment.requireActivity().supportFragmentManager.isStateSaved) {
                fragment.requireActivity().supportFragmentManager.popBackStack()
            }
            // Success with an empty map is reported even when the pop was skipped.
            fragment.listener?.invoke(Result.successResult, mapOf())
        }
    }
}
