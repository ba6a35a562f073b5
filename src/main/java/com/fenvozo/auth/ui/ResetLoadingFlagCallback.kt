/*
 * Clears isLoading on the email package's LoginFragment for any result, without looking at it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.LoginFragment
import com.fenvozo.base.result.Result

// Callback that resets loading flag
internal class ResetLoadingFlagCallback(private val fragment: LoginFragment) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.isLoading = false
    }
}
