/*
 * Routes the result of the link-flow registration screen back to a LoginFragment. Success or
 * close-all pops the fragment and forwards the result and map to its listener. Cancel logs the
 * login view event, and doLoginResult puts the map's email into the email field.
 */
package com.fenvozo.auth.ui.email

import com.fenvozo.base.result.Result

class LinkLoginResultHandler(private val fragment: LoginFragment): (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        // Branches are tried in order and the first match wins. A result that matches none of them
        // is ignored.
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
                fragment.binding?.emailEditText?.setText(email)
            }
        }
    }
}
