/*
 * Wraps a three-argument captcha callback and forwards the result, key and URL to it unchanged,
 * with no logging and no thread switch.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class CaptchaResultCallback(
    private val callback: (result: Result, captchaKey: String?, captchaUrl: String?) -> Unit
) : (Result, String?, String?) -> Unit {

    override fun invoke(result: Result, captchaKey: String?, captchaUrl: String?) {
        callback.invoke(result, captchaKey, captchaUrl)
    }
}
