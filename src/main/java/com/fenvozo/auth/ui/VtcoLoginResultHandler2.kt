package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Provider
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
        // Progress is hidden before the added check, so it clears even when the fragment is
        // detached.
        fragment.setProgressVisibility(View.GONE)
        if (fragment.isFragmentNotAdded) {
            Logger.trace(
                LogLevel.ERROR,
                fragment.logTag + ".doLogin",
                logTagList("isFragmentNotAdded")
            )
            return
        }

        if (result.isSuccessful) {

            // On success the token goes through handelPostGameWithdraw rather than straight to the
            // listener.
            fragment.handelPostGameWithdraw(VTCOLoginResultHandler(fragment, accessToken))

        } else if (result.errorCode == 49700) {

            // Login needs a captcha check before it can be retried
            fragment.recordCaptchaEvent(result, provider, true, false)
            fragment.showCaptcha(true, CaptchaLoginHandler(fragment, provider))

        } else if (result.errorCode == 45006) {

            // Error 45006 leads to game registration with the same provider.
            fragment.doRegisterGame(provider)

        } else if (result.isCanceled) {

            // Only closeAllResult closes this screen and is forwarded. Any other cancel just logs
            // a view event and keeps the screen.
            if (result == EmailUI.closeAllResult) {

                fragment.popBackStack()
                fragment.listener?.invoke(EmailUI.closeAllResult, null, mapOf())

            } else {

                fragment.sendLogEvent(if (fragment.isLink) "view.vtco.link" else "view.vtco.signin")
            }
        } else {
            // Remaining errors use the shared handling, and its follow-up result is ignored.
            OperationUI.handleResult(fragment, result, IgnoreLoginResult)
        }
    }
}
