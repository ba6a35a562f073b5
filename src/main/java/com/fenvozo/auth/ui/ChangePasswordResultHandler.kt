/*
 * Handles the server reply to a password change. The spinner is hidden first, and the reply is
 * dropped if the fragment is no longer added. Success closes the keyboard and shows the
 * confirmation. A captcha error stores its event parameter and shows the captcha. Other errors
 * flag the matching field, then fall through to the shared result handling.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class ChangePasswordResultHandler(
    private val fragment: ChangePasswordFragment,
    private val view: View
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        // This runs before the added check, so the spinner stops even when the reply is dropped.
        fragment.setProgressVisibility(View.GONE)

        if (fragment.isFragmentNotAdded()) {
            Logger.trace(
                LogLevel.ERROR,
                "${fragment.logTag}.onViewCreated",
                logTagList("isFragmentNotAdded")
            )
            return
        }

        when {
            result.isSuccessful -> {
                fragment.hideKeyboard(view)
                fragment.showPasswordChanged()
            }

            // Captcha required
            result.errorCode == Operation.RequiredCaptchaCode -> {
                fragment.setCaptchaEventParameter(result)
                fragment.showCaptcha()
            }

            else -> {
                // New password rejected
                if (result.errorCode == 10107 ||
                    result.errorCode == 10108 ||
                    result.errorCode == Email.InvalidPasswordRulesServerError
                ) {
                    // These codes mark the new password as rejected. The binding may be null, and
                    // then no flag is set, but the shared handling below still runs.
                    fragment.binding?.equalNewPassword = false
                // Current password incorrect
                } else if (result.errorCode == Email.DidNotChangeServerError ||
                    result.errorCode == Email.WrongPasswordServerError
                ) {
                    fragment.binding?.incorrectCurrentPassword = true
                }
                OperationUI.handleResult(fragment, result) { }
            }
        }
    }
}
