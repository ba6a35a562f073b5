/*
 * Back-press action delegating to WithdrawFragment.onBackPressed.
 */
package com.fenvozo.auth.ui

internal class WithdrawBackPressAction(private val fragment: WithdrawFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
