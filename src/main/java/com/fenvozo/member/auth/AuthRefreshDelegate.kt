/*
 * Passes each token-refresh Result unchanged to the wrapped TokenRefreshResultHandler and adds no
 * logic of its own.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class AuthRefreshDelegate(
    private val handler: TokenRefreshResultHandler
) : ((Result) -> Unit) {

    override fun invoke(result: Result) {
        handler(result)
    }
}
