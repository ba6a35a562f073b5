/*
 * Adapts a CaptchaReloadCallback to the plain three-argument function type, passing the result,
 * key and URL straight through.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class CaptchaReloadForwarder(
    private val captchaCallback: CaptchaReloadCallback
) : (Result, String?, String?) -> Unit {

    override fun invoke(result: Result, captchaKey: String?, captchaUrl: String?) {
        captchaCallback.invoke(result, captchaKey, captchaUrl)
    }
}
