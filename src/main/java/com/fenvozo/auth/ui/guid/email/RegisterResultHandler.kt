/*
 * Routes the result of the email register screen back to a LoginFragment. Success and close-all
 * both pop the fragment and pass on to its listener with the info map. A cancel logs the login
 * view event, and a do-login result fills the email field from info.
 */
package com.fenvozo.auth.ui.guid.email

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class RegisterResultHandler(private val fragment: LoginFragment) : Function2<Result, Map<String, String>, Unit> {

    override fun invoke(status: Result, info: Map<String, String>) {
        // Branches are tested in order, and a result matching none of them does nothing.
        when {
            status == Result.successResult -> {
                LoginFragment.popBackStack(fragment)
                fragment.listener?.let { it(status, info) }
            }

            status == EmailUI.closeAllResult -> {
                LoginFragment.popBackStack(fragment)
                fragment.listener?.let { it(EmailUI.closeAllResult, info) }
            }

            status.isCanceled -> fragment.logEvent(LoginFragment.loginViewEvent)

            status == EmailUI.doLoginResult -> {
                fragment.binding?.emailEditText?.setText(info["email"])
            }
        }
    }
}
