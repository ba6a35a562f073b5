/*
 * Reacts to a register failure in the guid email flow. For a fixed set of error codes, it pops the
 * register fragment and reports a canceled result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.base.result.Result

internal class GuidRegisterErrorHandler(
    private val fragment: RegisterFragment,
    private val result: Result
) : (Result) -> Unit {

    /**
     * The code is read from the result captured at construction, not from the argument. Codes
     * outside the list do nothing.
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
