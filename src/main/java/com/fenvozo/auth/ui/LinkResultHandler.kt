/*
 * Handles the outcome of linking a provider, hiding the progress indicator first in every case. On
 * success it records the provider type as a recent login and shows the completion alert. A
 * captcha-required error sets the captcha event data and shows a captcha, whose handler keeps the
 * provider, terms list and original result so the link can be retried. Any other error goes to the
 * shared operation error handling with a no-op follow-up.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Provider
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.guid.LinkFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class LinkResultHandler(private val fragment: LinkFragment, private val provider: Provider, private val list: List<TermsOfServiceData>, private val result: Result) : (Result) -> Unit {
    override fun invoke(linkResult: Result) {
        fragment.setProgressVisibility(View.GONE, true)

        if (linkResult.isSuccessful) {
            AccessToken.addRecentLogin(fragment.attachedContext, provider.providerType)
            fragment.completeSuccessfullyAlert(LinkProviderResultHandler(fragment, provider))
        } else if (linkResult.errorCode == Operation.RequiredCaptchaCode) {
            // This error asks for a captcha before the link is retried
            fragment.setCaptchaEventParameter(linkResult, provider)
            fragment.showCaptcha(LinkCaptchaResultHandler(fragment, provider, list, result))
        } else {
            OperationUI.handleResult(fragment, linkResult, NoopResultHandler)
        }
    }
}
