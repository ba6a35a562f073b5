/*
 * Receives the terms-of-service step's result and drives game registration for a LoginFragment. On
 * success it reads the typed email and password and hands them, with the accepted terms, to
 * Email.registerForGame. LoginJoinResultHandler then receives the outcome. Close-all, cancel and
 * every other failure are each handled in turn.
 */
package com.fenvozo.auth.ui.guid.email

import android.view.View
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.DiscardResultCallback3
import com.fenvozo.auth.ui.LoginJoinResultHandler
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class RegisterGameCallback(private val fragment: LoginFragment) :
    Function2<Result, List<TermsOfServiceData>, Unit> {

    override fun invoke(result: Result, terms: List<TermsOfServiceData>) {

        // The progress indicator is hidden first for every outcome, so only the success branch
        // leaves it showing.
        fragment.setProgressVisibility(View.GONE, true)

        when {
            result.isSuccessful -> {
                // The progress indicator is shown again because registration runs as a further
                // request after this callback.
                fragment.setProgressVisibility(View.VISIBLE, true)

                val context = fragment.attachedContext
                val binding = fragment.binding
                val email = binding?.emailEditText?.text.toString()
                val password = binding?.passwordEditText?.text.toString()
                // The terms list is the one this callback received, so the accepted terms travel
                // with the registration.
                Email.registerForGame(context, email, password, terms, listener = LoginJoinResultHandler(fragment))
            }

            // Close-all is checked before the cancel test, so a close-all result pops the fragment
            // instead of only logging.
            result == EmailUI.closeAllResult -> {
                LoginFragment.popBackStack(fragment)
                fragment.listener?.let { it(EmailUI.closeAllResult, emptyMap()) }
            }

            // A cancel only logs the view event; the fragment stays open.
            result.isCanceled -> fragment.logEvent(LoginFragment.loginViewEvent)

            else -> OperationUI.handleResult(
                fragment,
                result,
                DiscardResultCallback3
            )
        }
    }
}
