/*
 * Handles the result of device management. A verified device finishes login with success and the
 * current token; otherwise the result picks closing, logging or error handling.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class LoginResultHandler(
    private val fragment: NewLoginFragment
) : (Result) -> Unit {
    override fun invoke(result: Result) {

        // Device verification is checked before the result, so any result, even a canceled one,
        // ends in success once the device is verified.
        if (AuthUI.verifiedDevice()) {
            fragment.popBackStack()
            fragment.listener?.invoke(Result.successResult, Auth.getAccessToken(), mapOf())
        } else {
            when {
                result == EmailUI.closeAllResult -> {
                    fragment.popBackStack()
                    fragment.listener?.invoke(EmailUI.closeAllResult, null, mapOf())
                }
                result.isCanceled -> {
                    fragment.logEvent("view.signin.normal")
                }
                else -> {
                    OperationUI.handleResult(fragment, result, DiscardResultCallback)
                }
            }
        }
    }
}
