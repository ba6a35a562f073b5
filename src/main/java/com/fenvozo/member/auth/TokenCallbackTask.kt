/*
 * Binds a callback to a Result and a possibly null token as one no-argument task that can be
 * posted later.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class TokenCallbackTask constructor(
    private val callback: (Result, AccessToken?) -> Unit,
    private val result: Result,
    private val token: AccessToken?
) : () -> Unit {

    override fun invoke() {
        callback.invoke(result, token)
    }
}
