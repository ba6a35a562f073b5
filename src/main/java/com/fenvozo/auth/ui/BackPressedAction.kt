/*
 * Adapts a login fragment's back-press handling into a no-argument function value.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.LoginFragment

internal class BackPressedAction(private val fragment: LoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
