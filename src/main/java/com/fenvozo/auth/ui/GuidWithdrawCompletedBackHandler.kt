/*
 * Back action that calls WithdrawCompletedFragment's own onBackPressed when invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.WithdrawCompletedFragment

internal class GuidWithdrawCompletedBackHandler(
    private val fragment: WithdrawCompletedFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
