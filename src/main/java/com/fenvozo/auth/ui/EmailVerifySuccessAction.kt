/*
 * Runs after email verification succeeds. It pops the back stack unless the fragment manager's
 * state is already saved, then reports success with an empty map to the VerifyConfirmFragment's
 * listener.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.VerifyConfirmFragment
import com.fenvozo.base.result.Result

internal class EmailVerifySuccessAction(private val fragment: VerifyConfirmFragment) : (Result) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") result: Result) {
        val fragmentManager = fragment.requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
        fragment.listener?.invoke(Result.successResult, emptyMap())
    }
}
