/*
 * Wraps a result and an optional access token so that AuthUI.loginCallback can run later as a
 * no-argument action, as AuthUIResultCallback does through setCallbackAndFinish.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.base.result.Result

class AuthUILoginCallbackRunner(
    private val result: Result,
    private val token: AccessToken?,
) : () -> Unit {
    override fun invoke() {
        AuthUI.loginCallback(result, token)
    }
}
