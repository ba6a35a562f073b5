/*
 * Handles the result of an email registration request for a RegisterFragment and passes the
 * caller's string map through on success. After hiding the progress view, it takes exactly one
 * branch. A detached fragment is only logged. A success pops the fragment and notifies the
 * listener. An already registered address is offered verification. Captcha or password errors show
 * a captcha. Anything else goes to the generic operation handling.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class EmailRegisterResultHandler(
    private val fragment: com.fenvozo.auth.ui.email.RegisterFragment,
    private val gameId: String,
    private val gameCode: String,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        this.fragment.setProgressVisible(View.GONE, true)
        // This check comes before any branch touches the fragment, so a detached fragment gets
        // only an ERROR trace and the result is dropped.
        if (this.fragment.isFragmentNotAdded()) {
            Logger.trace(
                LogLevel.ERROR,
                this.fragment.fragmentName + ".onViewCreated",
                logTagList("isFragmentNotAdded"),
            )
        } else if (result.isSuccessful) {
            this.fragment.popBackStack()
            this.fragment.listener?.invoke(Result.successResult, map)
        } else if (result.isServerError && result.errorCode == Email.AlreadyRegisteredEmailServerError) {
            EmailUI.showAlreadyRegisteredEmail(
                this.fragment,
                RegisterEmailVerifyHandler(this.fragment, this.gameId),
            )
        } else if (result.errorCode == Operation.RequiredCaptchaCode || result.errorCode == Operation.PasswordInvalidCode) {
            this.fragment.setCaptchaEventParameter(result)
            this.fragment.showCaptcha(this.gameId, this.gameCode)
        } else {
            // RegisterCancelHandler receives the fragment and the failing result, alongside the
            // shared error handling.
            OperationUI.handleResult(
                this.fragment,
                result,
                RegisterCancelHandler(this.fragment, result),
            )
        }
    }
}
