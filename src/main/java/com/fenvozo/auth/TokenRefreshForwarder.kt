/*
 * Passes a refresh result unchanged to a TokenRefreshCallback, the same as RefreshDelegate.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class TokenRefreshForwarder(
    private val refreshCallback: TokenRefreshCallback
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        refreshCallback.invoke(result)
    }
}
