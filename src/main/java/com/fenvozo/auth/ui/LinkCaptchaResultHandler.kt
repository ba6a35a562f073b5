/*
 * Continues an account link after a captcha step. On success the captcha token is added to the
 * provider's extra map under Captcha-Token, and LinkFragment.doLink runs again with the saved
 * provider, terms list and result. On failure OperationUI handles the captcha result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.guid.LinkFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

class LinkCaptchaResultHandler(
    private val fragment: LinkFragment,
    private val provider: Provider,
    private val list: List<TermsOfServiceData>,
    private val result: Result
) : (Result, String?) -> Unit {
    override fun invoke(captchaResult: Result, captchaToken: String?) {
        if (captchaResult.isSuccessful) {
            val extra = provider.map.toMutableMap()
            // A null token leaves the map as it was, but the link is still retried.
            if (captchaToken != null) {
                extra["Captcha-Token"] = captchaToken
            }
            provider.map = extra

            fragment.doLink(provider, list, result)
        } else {
            OperationUI.handleResult(
                fragment,
                captchaResult,
                NoOpResultCallback2
            )
        }
    }
}
