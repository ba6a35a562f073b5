/*
 * Holds two handlers for the VTCO login fragment. The first reads a login result: on success it
 * passes a VTCOLoginResultHandler holding the token to handelPostGameWithdraw; captcha and
 * unregistered-GUID errors lead to the captcha or to game registration; other errors go to
 * OperationUI. The second reads a terms agreement result and, on success, copies user info into
 * the provider map before registering. In both handlers a cancel either closes the whole flow or
 * logs the view again.
 */
package com.fenvozo.auth.ui

import android.view.View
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

internal class VtcoLoginResultHandler2(
    private val fragment: VTCOLoginFragment,
    private val provider: Provider
) : (Result, AccessToken?) -> Unit {

    override fun invoke(result: Result, accessToken: AccessToken?){
        fragment.setProgressVisibility(View.GONE)
        // Progress is hidden before this check, so the indicator clears even when the fragment is
        // gone and the result is dropped.
        if (fragment.isFragmentNotAdded()) {
            Logger.trace(
                LogLevel.ERROR,
                fragment.logTag + ".doLogin",
                logTagList("isFragmentNotAdded")
            )
            return
        }

        if (result.isSuccessful) {

            fragment.handelPostGameWithdraw(VTCOLoginResultHandler(fragment, accessToken))

        } else if (result.errorCode == Operation.RequiredCaptchaCode) {

            // Login needs a captcha check before it can be retried
            fragment.setCaptchaEventParameter(result, provider, true, false)
            fragment.showCaptcha(true, CaptchaLoginHandler(fragment, provider))

        } else if (result.errorCode == Operation.UnregisteredGUIDCode) {

            // An unregistered GUID starts game registration for the same provider instead of
            // showing an error.
            fragment.doRegisterGame(provider)

        } else if (result.isCanceled) {

            // closeAllResult pops the screen and gives the listener that result with a null token
            // and an empty map. Any other cancel keeps the screen and logs a link or sign-in view
            // event, chosen by isLink.
            if (result == EmailUI.closeAllResult) {

                fragment.popBackStack()
                fragment.listener?.invoke(EmailUI.closeAllResult, null, mapOf())

            } else {

                fragment.sendLogEvent(if (fragment.isLink) "view.vtco.link" else "view.vtco.signin")
            }
        } else {
            OperationUI.handleResult(fragment, result, IgnoreLoginResult)
        }
    }
}

/**
 * Handles the terms agreement result for a VTCO sign-up. Cancels behave as in the login handler,
 * and failures go to OperationUI with DiscardResultConsumer.
 */
internal class VTCOLoginResultHandler2(
    private val fragment: VTCOLoginFragment,
    private val provider: Provider,
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        this.fragment.setProgressVisibility(android.view.View.GONE)
        if (result.isSuccessful) {
            val userInfo = result.userInfo
            // Each of birth, nation and email_verify_token is added only when it is non-empty. For
            // example, an empty birth with a non-empty nation adds only nation, and any birth
            // value already in the map stays.
            val birth = userInfo?.get("birth").orEmpty()
            val nation = result.userInfo?.get("nation").orEmpty()
            val verifyToken = result.userInfo?.get("email_verify_token").orEmpty()
            if (birth.isNotEmpty()) {
                this.provider.map += ("birth" to birth)
            }
            if (nation.isNotEmpty()) {
                this.provider.map += ("nation" to nation)
            }
            if (verifyToken.isNotEmpty()) {
                this.provider.map += ("email_verify_token" to verifyToken)
            }
            // Progress was hidden at the top of this handler and is shown again because
            // registration starts next.
            this.fragment.setProgressVisibility(android.view.View.VISIBLE)
            this.fragment.doRegister(this.provider, list, false)
        } else if (result.isCanceled) {
            if (result == EmailUI.closeAllResult) {
                this.fragment.popBackStack()
                this.fragment.listener?.invoke(EmailUI.closeAllResult, null, mapOf())
            } else {
                this.fragment.sendLogEvent(
                    if (this.fragment.isLink) "view.vtco.link" else "view.vtco.signin",
                )
            }
        } else {
            OperationUI.handleResult(this.fragment, result, DiscardResultConsumer)
        }
    }
}
