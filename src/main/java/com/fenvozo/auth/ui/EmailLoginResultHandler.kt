/*
 * Reacts to an email sign-in result on LoginFragment by hiding the progress indicator, then taking
 * the first matching branch. A detached fragment is only traced. Success pops the screen and gives
 * the listener Result.successResult with the map. Captcha-related errors show the captcha, and
 * other errors go to OperationUI.handleResult.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.LoginFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class EmailLoginResultHandler(
    private val fragment: LoginFragment
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        fragment.setProgressVisibility(View.GONE, true)

        when {
            // Checked before success so that a fragment no longer attached is never popped or
            // asked for its listener; the result is dropped after the trace.
            LoginFragment.isFragmentNotAdded(fragment) -> {
                Logger.trace(
                    LogLevel.ERROR,
                    "${fragment.logTag}.login",
                    logTagList("isFragmentNotAdded")
                )
            }

            result.isSuccessful() -> {
                LoginFragment.popBackStack(fragment)
                val l = fragment.listener
                if (l != null) l(Result.successResult, map)
            }

            result.errorCode == Operation.RequiredCaptchaCode || result.errorCode == Operation.PasswordInvalidCode -> {
                // Once the captcha is showing, a wrong password goes to OperationUI instead of
                // reopening the captcha; a required-captcha code, or a wrong password before the
                // captcha, opens it.
                if (fragment.captchaShown && result.errorCode == Operation.PasswordInvalidCode) {
                    OperationUI.handleResult(
                        fragment,
                        result,
                        ResetLoadingFlagCallback(fragment)
                    )
                } else {
                    LoginFragment.setCaptchaEventParameter(fragment, result)
                    LoginFragment.showCaptcha(fragment)
                }
            }

            result.errorCode == Email.ValidateCaptchaTokenError -> {
                LoginFragment.setCaptchaEventParameter(fragment, result)
                LoginFragment.showCaptcha(fragment)
            }

            else -> OperationUI.handleResult(fragment, result, IgnoreResultCallback6)
        }
    }

}
