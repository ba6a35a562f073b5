/*
 * Reacts to a register failure in the email flow. For a fixed set of error codes, it pops the
 * register fragment and reports a canceled result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.RegisterFragment
import com.fenvozo.base.result.Result

internal class RegisterErrorHandler(
    private val fragment: RegisterFragment,
    private val result: Result
) : (Result) -> Unit {

    /**
     * The code comes from the result captured at construction, not from the argument. Any other
     * code is ignored.
     */
    override fun invoke(it: Result) {
        when (result.errorCode) {
            40000,
            46001,
            46005,
            46006,
            46350 -> {
                fragment.popBackStack()
                fragment.listener?.invoke(Result.canceledResult, emptyMap())
            }
        }
    }
}
