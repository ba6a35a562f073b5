/*
 * Handles the result of linking an account to a Provider from a LinkFragment. After hiding
 * progress, it skips detached fragments. On success it records a recent login and returns the
 * provider code. A captcha demand goes to a retry callback that keeps the terms list and terms
 * result. When the email flow asks to close everything, it closes the fragment. Otherwise the
 * error goes to the generic operation handling.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Provider
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class LinkResultHandler3(
    private val fragment: LinkFragment,
    private val provider: Provider,
    // The terms and their result that doLink linked with, for the retry after a captcha.
    private val list: List<TermsOfServiceData> = emptyList(),
    private val termsResult: Result = Result.successResult,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        this.fragment.setProgressVisibility(android.view.View.GONE, true)
        // A detached fragment gets only an ERROR trace; no other branch runs.
        if (this.fragment.isFragmentNotAdded()) {
            Logger.trace(
                LogLevel.ERROR,
                this.fragment.logTag + ".onViewCreated",
                logTagList("isFragmentNotAdded"),
            )
        } else if (result.isSuccessful) {
            // The provider type is recorded as the latest login before the fragment is popped and
            // the listener gets success with the provider's code.
            AccessToken.addRecentLogin(this.fragment.attachedContext, this.provider.providerType)
            this.fragment.popBackStack()
            this.fragment.listener?.invoke(
                Result.successResult,
                this.provider.providerCode,
            )
        } else if (result.errorCode == Operation.RequiredCaptchaCode) {
            // The link asks for a captcha first; its userinfo_reason (signup or signin) picks the
            // site key and the name the captcha key is sent under.
            val reason = result.userInfo?.get("userinfo_reason")
            this.fragment.setCaptchaEventParameter(result, this.provider)
            // A missing reason reaches showCaptcha as an empty string, while CaptchaLinkCallback
            // still receives the null reason.
            this.fragment.showCaptcha(reason ?: "", CaptchaLinkCallback(this.provider, this.fragment, this.list, this.termsResult, reason))
        } else if (result == EmailUI.closeAllResult) {
            this.fragment.popBackStack()
            this.fragment.listener?.invoke(result, null)
        } else {
            // All remaining errors go to the shared handling with a callback that discards its
            // result.
            OperationUI.handleResult(this.fragment, result, DiscardResultCallback2)
        }
    }
}
