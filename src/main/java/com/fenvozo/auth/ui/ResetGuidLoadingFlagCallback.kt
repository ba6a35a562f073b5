/*
 * Clears isLoading on the guid email LoginFragment when any result arrives, whether success or
 * failure.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.email.LoginFragment
import com.fenvozo.base.result.Result

// Callback that resets guid loading flag
internal class ResetGuidLoadingFlagCallback(private val fragment: LoginFragment) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.isLoading = false
    }
}
