package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class AuthUIActivityCallback(
    private val activity: AuthUIActivity
) : (Result, String?) -> Unit {
    /**
     * Hands the captcha outcome and key to the activity, which then finishes.
     */
    override fun invoke(result: Result, captchaKey: String?) {
        activity.setCallbackAndFinish(CaptchaResultAction(result, captchaKey))
    }
}
