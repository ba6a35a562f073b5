/*
 * Closes the guid email RegisterFragment, then hands the result and extra map to its listener if
 * one is set.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.base.result.Result

internal class RegisterResultHandler(
    private val fragment: RegisterFragment
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, extra: Map<String, String>) {
        fragment.popBackStack()
        fragment.listener?.invoke(result, extra)
    }
}
