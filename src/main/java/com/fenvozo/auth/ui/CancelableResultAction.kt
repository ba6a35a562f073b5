/*
 * Invokes a captcha load callback with a stored key and result, replacing any canceled result with
 * Result.canceledResult.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class CancelableResultAction(
    private val result: Result,
    private val action: CaptchaLoadCallback,
    private val key: String?
) : () -> Unit {
    override fun invoke() {
        val loadResult = if (result.isCanceled) Result.canceledResult else result
        action(loadResult, key)
    }
}
