/*
 * Two callbacks that react to a login Result for a VTCOLoginFragment. The first sends success to a
 * completion alert, a captcha-required error to the captcha screen, and any other error to
 * OperationUI. The second, holding an optional token, runs post-login handling on success and
 * otherwise leaves the fragment and reports the result to its listener.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result
import com.fenvozo.auth.AccessToken

internal class VtcoLoginResultHandler(private val fragment: VTCOLoginFragment, private val provider: Provider) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            fragment.completeSuccessfullyAlert(VTCOLoginBackCallback(fragment, result))
        } else if (result.errorCode == Operation.RequiredCaptchaCode) {
            // The server requires a captcha before the login can go on
            fragment.setCaptchaEventParameter(result, provider, true, true)
            fragment.showCaptcha(true, CaptchaKeyLinkHandler(fragment, provider))
        } else {
            OperationUI.handleResult(fragment, result, EmptyResultCallback2)
        }
    }
}

internal class VTCOLoginResultHandler(
    private val fragment: VTCOLoginFragment,
    private val token: AccessToken?,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            fragment.handlePostLogin(token)
        } else {
            // The fragment is popped first, then the listener, if set, receives the failed result
            // with null and an empty map.
            fragment.popBackStack()
            fragment.listener?.invoke(result, null, emptyMap())
        }
    }
}
