/*
 * Handles the result of a game-registration step on the new login screen. Success shows progress
 * again and continues with fragment.doRegister, using the received terms list. The close-all
 * result pops the fragment and notifies its listener with no token. Any other failure goes to
 * OperationUI.handleResult with a no-op callback.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class RegisterGameResultHandler(private val fragment: NewLoginFragment, private val provider: Provider) :
    (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(registerGameResult: Result, list: List<TermsOfServiceData>) {
        // Progress is hidden first so that no failure path leaves it showing; the success branch
        // turns it back on.
        fragment.setProgressVisibility(View.GONE)
        if (registerGameResult.isSuccessful) {
            fragment.setProgressVisibility(View.VISIBLE)
            fragment.doRegister(provider, list, true)
        } else {
            // The result is compared by equality with EmailUI's shared close-all result.
            if (registerGameResult == EmailUI.closeAllResult) {
                fragment.popBackStack()
                fragment.listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
            } else {
                OperationUI.handleResult(fragment, registerGameResult, IgnoreResultCallback)
            }
        }
    }
}
