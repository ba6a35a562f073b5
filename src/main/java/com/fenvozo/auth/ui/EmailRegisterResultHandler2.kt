/*
 * Handles an email registration outcome for RegisterFragment: it hides the progress indicator
 * first, then branches on the result.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.RegisterFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

class EmailRegisterResultHandler2(
    private val fragment: RegisterFragment,
    private val email: String,
    private val password: String,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, user: Map<String, String>) {
        fragment.setProgressVisible(View.GONE, true)

        if (result.isSuccessful) {
            // The fragment leaves the back stack before its listener gets a success result and the
            // user map.
            fragment.popBackStack()
            fragment.listener?.invoke(Result.successResult, user)
        } else if (result.isServerError && result.errorCode == Email.AlreadyRegisteredEmailServerError) {
            EmailUI.showAlreadyRegisteredEmail(fragment, EmailVerifyResponseHandler(fragment, email))
        } else if (result.errorCode == Email.ValidateCaptchaTokenError) {
            fragment.setCaptchaEventParameter(result)
            fragment.showCaptcha(email, password)
        } else {
            OperationUI.handleResult(fragment, result, RegisterErrorHandler(fragment, result))
        }
    }
}
