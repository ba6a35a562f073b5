/*
 * Continues a password change after a captcha step returns. On success it calls
 * Email.changePassword with the current and confirmation texts, passing the captcha token as a
 * "Captcha-Token" header, and leaves the outcome to ChangePasswordResultHandler3. On failure
 * OperationUI handles the result with a callback that ignores it.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

class ChangePasswordResultCallback(
    private val fragment: ChangePasswordFragment
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, recaptchaToken: String?) {
        // Progress is hidden in both cases; the success branch shows it again for the network
        // call.
        fragment.setProgressVisibility(View.GONE)
        if (result.isSuccessful) {
            fragment.setProgressVisibility(View.VISIBLE)
            val extraHeader = mapOf("header" to mapOf("Captcha-Token" to recaptchaToken))
            Email.changePassword(
                fragment.attachedContext,
                fragment.binding?.currentPasswordEditText?.text.toString(),
                fragment.binding?.confirmPasswordEditText?.text.toString(),
                userInfo = extraHeader,
                listener = ChangePasswordResultHandler3(fragment)
            )
        } else {
            OperationUI.handleResult(fragment, result, ChangePasswordErrorHandler)
        }
    }
}
