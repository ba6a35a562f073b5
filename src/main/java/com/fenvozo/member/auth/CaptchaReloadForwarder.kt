/*
 * Adapts the reload callback to the gateway's three-argument reply type by passing result, key and
 * URL straight to CaptchaReloadCallback.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class CaptchaReloadForwarder(val reloadCallback: CaptchaReloadCallback) : (Result, String?, String?) -> Unit {
    override operator fun invoke(result: Result, captchaKey: String?, imageUrl: String?) {
        reloadCallback.invoke(result, captchaKey, imageUrl)
    }
}
