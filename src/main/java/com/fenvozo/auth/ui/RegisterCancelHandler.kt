/*
 * Closes the email register screen and reports a cancellation to its listener. This happens only
 * when the result captured at construction has one of the five listed error codes. The result
 * passed to invoke is never inspected, and any other code leaves the screen open.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.RegisterFragment
import com.fenvozo.base.result.Result

internal class RegisterCancelHandler(
    private val fragment: RegisterFragment,
    private val result: Result
) : (Result) -> Unit {

    override fun invoke(result: Result){
        // These errors close the register screen and report a cancellation
        when (this.result.errorCode) {
            40000,
            46001,
            46005,
            46006,
            46350-> {
                fragment.popBackStack()
                fragment.listener?.invoke(Result.canceledResult, mapOf())
            }
        }
    }

}
