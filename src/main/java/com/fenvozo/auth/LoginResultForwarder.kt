/*
 * Lets an UnlinkResultHandler serve as a plain (Result) -> Unit by passing each login result
 * straight to it.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class LoginResultForwarder(private val listener: UnlinkResultHandler) : (Result) -> Unit {
    override operator fun invoke(loginResult: Result) {
        listener.invoke(loginResult)
    }
}
