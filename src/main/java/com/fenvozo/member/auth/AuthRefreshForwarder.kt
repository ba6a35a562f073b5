/*
 * Forwards a token-refresh Result as it is to TokenRefreshResultHandler, with no checks or
 * changes.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class AuthRefreshForwarder(
    private val handler: TokenRefreshResultHandler
) : ((Result) -> Unit) {

    override fun invoke(result: Result) {
        handler(result)
    }
}
