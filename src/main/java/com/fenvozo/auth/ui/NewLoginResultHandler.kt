/*
 * Finishes a provider sign-in step. Success stores the returned user info on the provider and logs
 * in with it. Close-all pops the screen and reports close-all with a null value and an empty map,
 * and a cancel logs the normal sign-in view.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

class NewLoginResultHandler(
    private val fragment: NewLoginFragment,
    private val provider: Provider
) : (Result, Map<String, String>) -> Unit {

    override fun invoke(result: Result, userInfo: Map<String, String>) {
        if (result.isSuccessful) {
            // The map is set first because login receives this same provider object.
            provider.map = userInfo
            fragment.login(provider)
        } else {
            when {
                result == EmailUI.closeAllResult -> {
                    fragment.popBackStack()
                    fragment.listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
                }
                result.isCanceled -> fragment.logEvent("view.signin.normal")
            }
        }
    }
}
