/*
 * Passes a captcha fetch's Result, key and URL to CaptchaFetchResultHandler in the same order,
 * without changing or checking any of them.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class CaptchaFetchForwarder(
    private val handler: CaptchaFetchResultHandler
) : ((Result, String?, String?) -> Unit) {

    override fun invoke(
        result: Result,
        captchaKey: String?,
        captchaUrl: String?
    ) {
        handler(
            result,
            captchaKey,
            captchaUrl
        )
    }
}
