/*
 * Holds a captcha result and key until invoked, then delivers both to CaptchaUI.callbackListener.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.base.result.Result

internal class CaptchaResultAction(private val result: Result, private val captchaKey: String?)  :
    () -> (Unit) {
    override fun invoke() {
        CaptchaUI.callbackListener(result, captchaKey)
    }
}
