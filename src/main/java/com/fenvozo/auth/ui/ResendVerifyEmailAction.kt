/*
 * Resends the verification email: it logs the click, resets stored progress to zero, then asks the
 * fragment to start a new verification session.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.VerifyConfirmFragment

internal class ResendVerifyEmailAction(
    private val fragment: VerifyConfirmFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.logEvent("click.request.verify.email.confirm.resend")
        fragment.updateProgress(0, store = true)
        fragment.reVerificationSession()
    }
}
