/*
 * Captures a callback with its result and token so the call can run later, as LoginResultCallback
 * does.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultDispatch(private val callback: (Result, AccessToken?) -> Unit, private val result: Result, private val token: AccessToken?) : () -> Unit {
    override fun invoke() { callback(result, token) }
}
