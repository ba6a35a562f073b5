/*
 * Captures a callback, result and nullable token so that the call can be posted as a no-argument
 * task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.base.result.Result

internal class LoginResultDispatch(
    private val callback: (Result, AccessToken?) -> Unit,
    private val result: Result,
    private val token: AccessToken?
) : () -> Unit {
    override fun invoke() = callback(result, token)
}
