/*
 * Handles the result of the plain registration screen for a LoginFragment. Success and close-all
 * pop the fragment and forward to its listener. Cancel logs the view event, and doLoginResult
 * copies the map's email into the email field.
 */
package com.fenvozo.auth.ui.email

import com.fenvozo.base.result.Result

class LoginResultHandler(private val fragment: LoginFragment): (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        when {
            result == Result.successResult -> {
                fragment.popBackStack()
                fragment.listener?.invoke(result, map)
            }

            result == EmailUI.closeAllResult -> {
                fragment.popBackStack()
                fragment.listener?.invoke(EmailUI.closeAllResult, map)
            }

            result.isCanceled -> fragment.logEvent(LoginFragment.SGS_EMAIL_LOGIN_VIEW_EVENT)

            result == EmailUI.doLoginResult -> {
                val email = map["email"]
                // The binding is null while the fragment's view is destroyed, and in that case
                // this does nothing.
                fragment.binding?.emailEditText?.setText(email)
            }
        }
    }
}
