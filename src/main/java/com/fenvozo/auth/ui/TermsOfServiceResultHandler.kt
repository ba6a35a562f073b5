/*
 * Decides what follows the terms-of-service step of a new login. On success, login either finishes
 * or moves on to device management. A close result ends the flow, a cancel is logged, and any
 * other result goes to OperationUI.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

internal class TermsOfServiceResultHandler(
    private val fragment: NewLoginFragment,
    private val token: AccessToken?
) : (Result, List<*>) -> Unit {
    override fun invoke(termsOfServiceResult: Result, list: List<*>) {
        // The progress indicator is hidden first, for every result.
        fragment.setProgressVisibility(View.GONE)
        when {
            termsOfServiceResult.isSuccessful -> {
                // The device_setup_exemption constant, false by default, lets login finish without
                // a verified device.
                if (Constants.get("device_setup_exemption", false) || AuthUI.verifiedDevice()) {
                    fragment.popBackStack()
                    fragment.listener?.invoke(Result.successResult, token, mapOf())
                } else {
                    // LoginResultHandler then finishes or handles the flow from the device
                    // management result.
                    AuthUI.manageDevices(fragment, null, LoginResultHandler(fragment))
                }
            }
            termsOfServiceResult == EmailUI.closeAllResult -> {
                fragment.popBackStack()
                fragment.listener?.invoke(EmailUI.closeAllResult, null, mapOf())
            }
            termsOfServiceResult.isCanceled -> {
                fragment.logEvent("view.signin.normal")
            }
            else -> {
                OperationUI.handleResult(fragment, termsOfServiceResult, NoOpResultAction)
            }
        }
    }
}
