/*
 * Handles the reply to a password change request in ChangePasswordFragment. The progress indicator
 * is hidden first, whatever the reply. A fragment that is not added only logs. Success hides the
 * keyboard and shows the confirmation. A captcha error stores the result and shows the captcha.
 * Other errors flag the matching field and then pass the result to OperationUI with a callback
 * that ignores its reply.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class ChangePasswordResultHandler3(
    private val fragment: ChangePasswordFragment
) : (Result) -> Unit {
    override fun invoke(changePasswordResult: Result) {
        fragment.setProgressVisibility(View.GONE)
        when {
            // This check comes before the others, so a fragment reported as not added gets a log
            // line and no view or binding calls.
            fragment.isFragmentNotAdded() -> {
                Logger.trace(LogLevel.ERROR, "${fragment.logTag}.showCaptcha", logTagList("isFragmentNotAdded"))
            }
            changePasswordResult.isSuccessful -> {
                val views = fragment.requireView()
                fragment.hideKeyboard(views)
                fragment.showPasswordChanged()
            }
            // The server asks for a captcha before accepting the change.
            changePasswordResult.errorCode == Email.ValidateCaptchaTokenError -> {
                fragment.setCaptchaEventParameter(changePasswordResult)
                fragment.showCaptcha()
            }
            else -> {
                // Codes matched by neither branch set no field flag but still reach OperationUI
                // below.
                when (changePasswordResult.errorCode) {
                    10107,
                    10108,
                    Email.InvalidPasswordRulesServerError -> {
                        fragment.binding?.setEqualNewPassword(false)
                    }
                    Email.DidNotChangeServerError,
                    Email.WrongPasswordServerError -> {
                        fragment.binding?.setIncorrectCurrentPassword(true)
                    }
                }
                // Runs for every error except the captcha error, after any field flag is set.
                OperationUI.handleResult(fragment, changePasswordResult, IgnoreResultCallback)
            }
        }
    }
}
