/*
 * Reacts to the choice made in the alert shown when removing all sessions fails.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.base.result.Result

internal class RetryRemoveAllSessionAlertHandler(private val fragment: ChangePasswordFragment) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // 1 retries removing all sessions; anything else closes the screen
        if (value == 1) {
            // Retrying reuses PasswordChangeCallback, so another failure calls
            // showRetryRemoveAllSession again.
            Email.removeAllSession(fragment.attachedContext, PasswordChangeCallback(fragment))
        } else {
            // Closing still reports success with empty data, just as a successful removal does.
            fragment.popBackStack()
            fragment.listener?.invoke(Result.successResult, emptyMap())
        }
    }
}
