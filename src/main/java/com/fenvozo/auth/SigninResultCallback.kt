/*
 * Forwards a result with the captured username and the fixed label signin to a three-argument
 * callback.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class SigninResultCallback(private val callback: (Result, String?, String?) -> Unit, private val username: String?) : (Result) -> Unit {
    override fun invoke(result: Result) { callback.invoke(result, username, "signin") }
}
