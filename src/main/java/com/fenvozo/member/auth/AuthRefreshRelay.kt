/*
 * Relays the token-refresh Result directly to TokenRefreshResultHandler and does no work of its
 * own.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class AuthRefreshRelay(
    private val handler: TokenRefreshResultHandler
) : ((Result) -> Unit) {

    override fun invoke(result: Result) {
        handler(result)
    }
}
