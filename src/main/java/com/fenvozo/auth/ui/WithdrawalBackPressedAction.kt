/*
 * Calls onBackPressed on the WithdrawalFragment it was given.
 */
package com.fenvozo.auth.ui

internal class WithdrawalBackPressedAction(
    private val fragment: WithdrawalFragment
) : () -> Unit {
    override fun invoke() = fragment.onBackPressed()
}
