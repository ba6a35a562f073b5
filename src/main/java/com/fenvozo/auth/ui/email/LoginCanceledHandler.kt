/*
 * Logs the email login view event on the given LoginFragment for a canceled result and ignores
 * every other result.
 */
package com.fenvozo.auth.ui.email

import com.fenvozo.base.result.Result

class LoginCanceledHandler(private val fragment: LoginFragment):  (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        if (result.isCanceled) fragment.logEvent(LoginFragment.SGS_EMAIL_LOGIN_VIEW_EVENT)
    }
}
