/*
 * Wraps VerifyConfirmFragment's back handling as a no-argument action.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.VerifyConfirmFragment

internal class VerifyConfirmBackAction(private val fragment: VerifyConfirmFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
