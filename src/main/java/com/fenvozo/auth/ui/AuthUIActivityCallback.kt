/*
 * Both classes adapt a result callback onto AuthUIActivity. Each wraps the outcome in an action
 * object and passes it to setCallbackAndFinish.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result
import com.fenvozo.auth.AccessToken

class AuthUIActivityCallback(
    private val activity: AuthUIActivity
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, captchaKey: String?) {
        activity.setCallbackAndFinish(CaptchaResultAction(result, captchaKey))
    }
}

internal class AuthUiActivityCallback(private val activity: AuthUIActivity) : (Result, AccessToken?, Map<String, String>) -> Unit {
    override fun invoke(result: Result, token: AccessToken?, map: Map<String, String>) {
        // The string map argument is dropped, so only the result and the token reach the activity.
        activity.setCallbackAndFinish(LoginCallbackAction(result, token))
    }
}
