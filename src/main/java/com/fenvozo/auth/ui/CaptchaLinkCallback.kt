/*
 * Resumes an account link after a captcha step. On success it copies the provider's map, stores
 * any captcha key as a sign-up or sign-in key according to action, writes the map back and reruns
 * the link with the same terms and result. On failure it hands the result to OperationUI with
 * IgnoreResultHandler.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class CaptchaLinkCallback(
    private val provider: Provider,
    private val fragment: LinkFragment,
    private val link: List<TermsOfServiceData>,
    private val linkResult: Result,
    private val action: String?
) : (Result, String?) -> (Unit) {
    override fun invoke(result: Result, captchaKey: String?) {
        if (result.isSuccessful) {
            val authMap = provider.map.toMutableMap()
            if (captchaKey != null)
            {
                // Any action other than "signup", null included, stores the key as a sign-in key;
                // a null key leaves the copied map unchanged.
                if (action == "signup")
                    authMap["SignUpCaptchaKey"] = captchaKey
                else
                    authMap["SignInCaptchaKey"] = captchaKey
            }
            provider.map = authMap
            fragment.doLink(provider, link, linkResult)
        }
        else
            OperationUI.handleResult(fragment, result, IgnoreResultHandler)
    }
}
