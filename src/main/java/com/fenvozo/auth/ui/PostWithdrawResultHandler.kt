/*
 * Handles the post-cancel-withdrawal result. Success reaches the callback as Result.successResult.
 * Failure logs the user out and shows the error through OperationUI, whose answer goes to
 * CloseAllResultForwarder wrapping the callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

class PostWithdrawResultHandler(private val fragment: NewLoginFragment, private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful()) {
            callback(Result.successResult)
        } else {
            Auth.logout(fragment.attachedContext)
            // Every code except AlreadyGameWithdrawCode gets the stove_auth_ui_authsign_40000
            // message; that code keeps its own.
            val resultFiltered = if (result.errorCode != Operation.AlreadyGameWithdrawCode) {
                result.copy(errorMessage = Utils.getString(fragment.requireActivity(), "stove_auth_ui_authsign_40000"))
            } else {
                result
            }
            OperationUI.handleResult(fragment, resultFiltered, CloseAllResultForwarder(callback))
        }
    }
}
