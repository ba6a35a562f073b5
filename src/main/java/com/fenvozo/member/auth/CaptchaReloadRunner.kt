/*
 * Holds a reload result, its captcha key and its image URL so the callback can later run with them
 * as one no-argument task.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class CaptchaReloadRunner(
    val callback: (Result, String?, String?) -> Unit,
    val result: Result,
    val captchaKey: String?,
    val imageUrl: String?
) : () -> Unit {
    override operator fun invoke() {
        callback.invoke(result, captchaKey, imageUrl)
    }
}
