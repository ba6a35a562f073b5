/*
 * Wraps a captcha load handler call with a fixed result and key as a no-argument action.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class DelegatingResultAction(
    private val callback: CaptchaLoadHandler,
    private val result: Result,
    private val key: String?
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result, key)
    }
}
