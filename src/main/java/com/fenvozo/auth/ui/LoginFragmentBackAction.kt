/*
 * Wraps a LoginFragment's back-press handling as a no-argument function for callers that expect
 * one.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.email.LoginFragment

internal class LoginFragmentBackAction(private val fragment: LoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
