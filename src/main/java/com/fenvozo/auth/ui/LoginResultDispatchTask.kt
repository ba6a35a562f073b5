/*
 * Turns a (Result, user info) callback into a no-argument task, so the email login callbacks can
 * post it to the UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class LoginResultDispatchTask(
    private val result: Result,
    private val userInfo: Map<String, String>,
    private val callback: (Result, Map<String, String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(result, userInfo)
    }
}
