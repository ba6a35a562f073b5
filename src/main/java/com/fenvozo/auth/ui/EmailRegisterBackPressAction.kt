/*
 * Back-press action that delegates to the email RegisterFragment's onBackPressed.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.RegisterFragment

internal class EmailRegisterBackPressAction(private val fragment: RegisterFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
