/*
 * Captures a captcha Result, key and URL so they can be delivered later as a no-argument task,
 * such as a UI-thread post.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class CaptchaResultAction(
    private val callback: ((Result, String?, String?) -> Unit),
    private val result: Result,
    private val captchaKey: String?,
    private val captchaUrl: String?
) : (() -> Unit) {

    override fun invoke() {
        callback(result, captchaKey, captchaUrl)
    }
}
