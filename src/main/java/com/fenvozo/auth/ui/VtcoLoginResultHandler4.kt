/*
 * Final step after the fragment tries to cancel a game withdrawal. Success passes
 * Result.successResult on. Failure logs out first and shows the error through OperationUI, whose
 * reply goes to CloseAllForwarder wrapping the callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class VtcoLoginResultHandler4(
    private val fragment: VTCOLoginFragment,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            callback(Result.successResult)
        } else {
            Auth.logout(fragment.attachedContext)
            // An AlreadyGameWithdrawCode error keeps its own message; any other error is copied
            // with the localized stove_auth_ui_authsign_40000 text as errorMessage.
            OperationUI.handleResult(
                fragment,
                result.let { origin ->
                    if (origin.errorCode == Operation.AlreadyGameWithdrawCode) origin else {
                        origin.copy(errorMessage = Utils.getString(fragment.requireActivity(), "stove_auth_ui_authsign_40000"))
                    }
                },
                CloseAllForwarder(callback)
            )
        }
    }
}
