/*
 * Reacts to the withdraw dialog's choice by logging a click event and starting the withdrawal only
 * for the confirm choice.
 */
package com.fenvozo.auth.ui

internal class WithdrawDialogResultHandler(
    private val fragment: WithdrawFragment,
) : (Number) -> Unit {
    override fun invoke(value: Number) {
        // 1 is the confirm choice of the withdraw dialog
        if (value.toInt() == 1) {
            this.fragment.logEvent("click.settings.withdraw.confirm")
            this.fragment.doWithdraw()
        } else {
            this.fragment.logEvent("click.settings.withdraw.cancel")
        }
    }
}
