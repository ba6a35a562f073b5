/*
 * Handles the result of removing all sessions after a password change. On success it leaves the
 * screen and reports success with empty data, and on failure it offers a retry instead.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.base.result.Result

internal class PasswordChangeCallback(private val fragment: ChangePasswordFragment) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            fragment.popBackStack()
            fragment.listener?.invoke(Result.successResult, emptyMap())
        } else {
            fragment.showRetryRemoveAllSession()
        }
    }
}
