/*
 * Closes the withdraw screen, then passes the result unchanged to the fragment's listener if one
 * is set.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class WithdrawResultHandler2(
    private val fragment: WithdrawFragment
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.popBackStack()
        fragment.listener?.invoke(result)
    }
}
