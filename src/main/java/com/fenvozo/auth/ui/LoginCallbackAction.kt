/*
 * Binds a result and an optional token so AuthUI.loginCallback can be run later as a no-argument
 * task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.base.result.Result

internal class LoginCallbackAction(private val result: Result, private val token: AccessToken?) : () -> Unit {
    override fun invoke() {
        AuthUI.loginCallback(result, token)
    }
}
