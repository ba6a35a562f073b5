package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.base.result.Result

internal class AuthUiActivityCallback(private val activity: AuthUIActivity) : (Result, AccessToken?, Map<String, String>) -> Unit {
    override fun invoke(result: Result, token: AccessToken?, map: Map<String, String>) {
        activity.setCallbackAndFinish(LoginCallbackAction(result, token))
    }
}
