/*
 * Handles the outcome of a login started from NewLoginFragment. It hides progress, drops the
 * result if the fragment is no longer added, and otherwise takes the first matching branch.
 * Success records a recent login and continues to the post-login withdraw check. Specific error
 * codes lead to the captcha, member registration or game registration. A server error from the app
 * provider and cancellation have their own handling, and any other failure goes to OperationUI.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Provider
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class LoginResultHandler2(
    private val fragment: NewLoginFragment,
    private val provider: Provider
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        // Progress is hidden before the added check, so the spinner also goes away when the result
        // is dropped.
        fragment.setProgressVisibility(View.GONE)
        if (fragment.isFragmentNotAdded()) {
            Logger.trace(LogLevel.ERROR, "${fragment.logTag}.doLogin", logTagList("isFragmentNotAdded"))
            return
        }
        if (result.isSuccessful) {
            val context = fragment.attachedContext
            // While the fragment reports a login in progress, the recent login is stored under
            // StoveAppProvider's type instead of the given provider's type.
            val provider1 = if (fragment.isLoginInProgress) StoveAppProvider().providerType else provider.providerType
            AccessToken.addRecentLogin(context, provider1)
            fragment.handelPostGameWithdraw(NewLoginResultHandler2(fragment, token))
        } else if (result.errorCode == Operation.RequiredCaptchaCode) {
            fragment.setCaptchaEventParameter(result, provider, true)
            // The captcha handler keeps the same provider so that the login can be retried after
            // the captcha.
            fragment.showCaptcha(true, CaptchaLoginHandler2(fragment, provider))
        } else if (result.errorCode == Operation.UnregisteredMemberCode || result.errorCode == Email.UnRegisteredEmailServerError_AuthSign) {
            fragment.doRegister(provider)
        } else if (result.errorCode == Operation.UnregisteredGUIDCode) {
            fragment.doRegisterGame(provider)
        } else if (result.isServerError && provider is StoveAppProvider) {
            fragment.handleStoveAppErrorResult(result)
        } else if (result.isCanceled) {
            // Only closeAllResult closes the screen and tells the listener; any other cancel just
            // logs a view event.
            if (result == EmailUI.closeAllResult) {
                fragment.popBackStack()
                fragment.listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
            } else {
                fragment.logEvent("view.signin.normal")
            }
        } else {
            // For remaining failures, completion of the shared handling is ignored.
            OperationUI.handleResult(fragment, result, IgnoredResultHandler)
        }
    }
}
