/*
 * Handles a login result on NewLoginFragment by hiding progress and then taking one of three
 * paths: success is forwarded as the shared success result, the game-withdraw error code is passed
 * to OperationUI with a CancelGameWithdrawHandler wrapping the same callback, and any other
 * failure logs the user out and reports EmailUI.closeAllResult.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Auth
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class LoginResultHandler3(
    private val fragment: NewLoginFragment,
    private val callback: (result: Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.setProgressVisibility(View.GONE)

        if (result.isSuccessful) {
            callback(Result.successResult)
        } else if (result.errorCode == Operation.GameWithdrawCode) {
            OperationUI.handleResult(fragment, result, CancelGameWithdrawHandler(fragment, callback))
        } else {
            // Logout runs before the callback, so the callback already sees the signed-out state.
            Auth.logout(fragment.attachedContext)
            callback(EmailUI.closeAllResult)
        }
    }
}
