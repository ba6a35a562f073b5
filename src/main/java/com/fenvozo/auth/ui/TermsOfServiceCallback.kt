/*
 * Continues the new login flow after the terms-of-service step. On success it copies birth, nation
 * and the email verification token from the result's user info into the provider map. It then
 * starts registration with the accepted terms. A close-all cancel pops the fragment and reports
 * close-all. Other cancels only log an event, and errors go to OperationUI.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class TermsOfServiceCallback(
    private val fragment: NewLoginFragment,
    private val provider: Provider
) : (Result, List<TermsOfServiceData>) -> Unit {

    override operator fun invoke(result: Result, terms: List<TermsOfServiceData>) {
        // The spinner is hidden before branching. Only the success path shows it again, for
        // registration.
        fragment.setProgressVisibility(View.GONE)
        if (result.isSuccessful()) {
            val birth: String = result.userInfo?.get("birth") ?: ""
            val nation: String = result.userInfo?.get("nation") ?: ""
            val emailToken: String = result.userInfo?.get("email_verify_token") ?: ""
            // Empty or missing values are skipped, so a prior map entry stays. Adding a pair with
            // an existing key replaces that entry.
            if (birth.isNotEmpty()) {
                provider.map = provider.map + ("birth" to birth)
            }
            if (nation.isNotEmpty()) {
                provider.map = provider.map + ("nation" to nation)
            }
            if (emailToken.isNotEmpty()) {
                provider.map = provider.map + ("email_verify_token" to emailToken)
            }
            fragment.setProgressVisibility(View.VISIBLE)
            fragment.doRegister(provider, terms, false)
        } else if (result.isCanceled()) {
            if (result == EmailUI.closeAllResult) {
                fragment.popBackStack()
                fragment.listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
            } else {
                fragment.logEvent("view.signin.normal")
            }
        } else {
            OperationUI.handleResult(fragment, result, SilentResultHandler)
        }
    }
}
