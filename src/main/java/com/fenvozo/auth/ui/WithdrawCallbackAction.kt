/*
 * Runs AuthUI's withdraw callback with the stored result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class WithdrawCallbackAction(private val result: Result) : () -> Unit {

    override fun invoke() {
        AuthUI.withDrawCallback(result)
    }
}
