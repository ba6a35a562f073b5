/*
 * Back action that forwards to WithdrawCompletedFragment.onBackPressed when invoked.
 */
package com.fenvozo.auth.ui

internal class WithdrawCompletedBackAction(
    private val fragment: WithdrawCompletedFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
