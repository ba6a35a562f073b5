/*
 * Runs when the user picks an option. Option 1 activates the account with the member number and
 * token taken from the stored result, and failures go to an error handler. Any other option
 * reports a canceled result.
 */
package com.fenvozo.auth.ui

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class ActivateAccountHandler(
    private val result: Result,
    private val context: Context,
    private val resultCallback: SuccessResultCallback3,
    private val fragmentManager: FragmentManager
) : (Int) -> Unit {

    override fun invoke(option: Int) {
        if (option == 1) {
            val (memberNumber, token) = OperationUI.getMemberNumberAndToken(result)
            val errorHandler = ActiveAccountErrorHandler(
                resultCallback,
                context,
                fragmentManager
            )
            Auth.activateAccount(
                context,
                memberNumber,
                token,
                errorHandler
            )
        } else {
            // Every option except 1, including 0 or a negative value, counts as a cancel.
            val callbackResult = Result.canceledResult
            resultCallback(callbackResult)
        }
    }
}
