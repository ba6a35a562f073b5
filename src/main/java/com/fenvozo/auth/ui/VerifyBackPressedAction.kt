/*
 * A no-argument action that forwards to the fragment's onBackPressed.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.VerifyAnotherFragment

internal class VerifyBackPressedAction(private val fragment: VerifyAnotherFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
