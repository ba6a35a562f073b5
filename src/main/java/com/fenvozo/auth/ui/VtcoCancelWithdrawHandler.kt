/*
 * Handles what comes back from OperationUI after a game-withdraw error during VTCO login. A
 * successful result logs the confirm event and asks the fragment to cancel the withdrawal, with
 * VtcoLoginResultHandler4 finishing the flow. Any other result logs the close event, logs out and
 * forwards the failing result as is.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.base.result.Result

internal class VtcoCancelWithdrawHandler(
    private val fragment: VTCOLoginFragment,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            fragment.sendLogEvent("click.signin.normal.cancel.game.withdraw.confirm")
            fragment.handlePostCancelGameWithdraw(VtcoLoginResultHandler4(fragment, callback))
        } else {
            fragment.sendLogEvent("click.signin.normal.cancel.game.withdraw.close")
            Auth.logout(fragment.attachedContext)
            callback(result)
        }
    }
}
