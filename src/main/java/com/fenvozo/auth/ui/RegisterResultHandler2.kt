/*
 * Handles the first registration result for the guid RegisterFragment. It hides progress, then
 * branches on success, an already-registered email, a captcha error, or any other failure.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

class RegisterResultHandler2(
    private val fragment: RegisterFragment,
    private val email: String,
    private val password: String,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, terms: Map<String, String>) {
        fragment.updateProgress(View.GONE, true)

        if (result.isSuccessful) {
            // In link mode, success ends the flow here; otherwise a successful first step goes on
            // to Email.registerForGame, and RegisterResultHandler receives that outcome.
            if (fragment.isLink) {
                fragment.popBackStack()
                fragment.listener?.invoke(Result.successResult, terms)
            } else {
                val context = fragment.attachedContext
                // This local shadows the terms parameter, so registerForGame gets the fragment's
                // list, not the map passed in.
                val terms = fragment.list
                Email.registerForGame(context, email, password, terms, listener = RegisterResultHandler(fragment))
            }
        } else if (result.isServerError && result.errorCode == Email.AlreadyRegisteredEmailServerError) {
            EmailUI.showAlreadyRegisteredEmail(fragment, GuidEmailVerifyResponseHandler(fragment, email))
        } else if (result.errorCode == Email.ValidateCaptchaTokenError) {
            fragment.setCaptchaEventParameter(result)
            fragment.showCaptcha(email, password)
        } else {
            OperationUI.handleResult(fragment, result, GuidRegisterErrorHandler(fragment, result))
        }
    }
}
