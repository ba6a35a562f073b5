/*
 * Receives the terms-of-service step's result and starts email registration for a LoginFragment.
 * On success it copies birth, nation and email_verify_token from the result's userInfo into a new
 * map. It then opens either the link or the normal register screen, depending on isLink. The
 * fragment's own handler receives that screen's result. Close-all pops the fragment and notifies
 * its listener, a cancel logs the view event, and other results go to OperationUI.
 */
package com.fenvozo.auth.ui.guid.email

import android.view.View
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.NoOpResultHandler3
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class RegisterRequestHandler(private val fragment: LoginFragment) : Function2<Result, List<TermsOfServiceData>, Unit> {

    override fun invoke(result: Result, terms: List<TermsOfServiceData>) {

        // The progress indicator is hidden for every outcome before branching.
        fragment.setProgressVisibility(View.GONE, true)

        when {
            result.isSuccessful -> {
                // A missing userInfo or key becomes an empty string here, so the checks below
                // treat it as absent.
                val birth = result.userInfo?.get("birth") ?: ""
                val nation = result.userInfo?.get("nation") ?: ""
                val emailVerifyToken = result.userInfo?.get("email_verify_token") ?: ""
                // Only non-empty values are added; for example, with birth "1990" and nation "",
                // the map holds only birth.
                val info = mutableMapOf<String, String>()
                if (birth.isNotEmpty()) {
                    info["birth"] = birth
                }
                if (nation.isNotEmpty()) {
                    info["nation"] = nation
                }
                if (emailVerifyToken.isNotEmpty()) {
                    info["email_verify_token"] = emailVerifyToken
                }
                // isLink picks the flow, and each flow gets its matching handler:
                // LinkResultHandler or RegisterResultHandler.
                if (fragment.isLink) {
                    EmailUI.registerForLink(fragment, terms, info, LinkResultHandler(fragment))
                } else {
                    EmailUI.register(fragment, terms, info, RegisterResultHandler(fragment))
                }
            }

            result == EmailUI.closeAllResult -> {
                LoginFragment.popBackStack(fragment)
                fragment.listener?.let { it(EmailUI.closeAllResult, emptyMap()) }
            }

            result.isCanceled -> fragment.logEvent(LoginFragment.loginViewEvent)

            else -> OperationUI.handleResult(
                fragment,
                result,
                NoOpResultHandler3()
            )
        }
    }
}
