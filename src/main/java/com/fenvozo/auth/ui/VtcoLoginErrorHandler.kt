/*
 * Completion for a VTCO login attempt. It hides progress and maps success to a plain
 * Result.successResult. Game-withdraw errors go to OperationUI with VtcoCancelWithdrawHandler;
 * every other error ends the session.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Auth
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class VtcoLoginErrorHandler(
    private val fragment: VTCOLoginFragment,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.setProgressVisibility(View.GONE)
        if (result.isSuccessful) {
            callback(Result.successResult)
        } else {
            if (result.errorCode == Operation.GameWithdrawCode) {
                OperationUI.handleResult(
                    fragment,
                    result,
                    VtcoCancelWithdrawHandler(fragment, callback)
                )
            } else {
                // Logout runs before the callback, and the original error is replaced by
                // EmailUI.closeAllResult.
                Auth.logout(fragment.attachedContext)
                callback(EmailUI.closeAllResult)
            }
        }
    }
}
