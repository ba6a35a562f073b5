/*
 * Handles the game registration result on the VTCO login screen. Success shows progress and runs
 * registration again with the updated terms and true as the third argument. Close-all pops the
 * fragment and reports it to the listener.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class VtcoRegisterGameCallback(
    private val fragment: VTCOLoginFragment,
    private val provider: Provider
) : (Result, List<TermsOfServiceData>) -> Unit {

    override operator fun invoke(registerGameResult: Result, updatedTerms: List<TermsOfServiceData>) {
        fragment.setProgressVisibility(View.GONE)
        if (registerGameResult.isSuccessful()) {
            fragment.setProgressVisibility(View.VISIBLE)
            fragment.doRegister(provider, updatedTerms, true)
        } else if (registerGameResult == EmailUI.closeAllResult) {
            fragment.popBackStack()
            fragment.listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
        } else {
            OperationUI.handleResult(fragment, registerGameResult, IgnoreResultCallback4)
        }
    }
}
