/*
 * Forwards a Result unchanged to a TokenRefreshCallback, so it can be used as a (Result) -> Unit.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class TokenRefreshResultForwarder(
    private val resultCallback: TokenRefreshCallback
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        resultCallback(result)
    }
}
