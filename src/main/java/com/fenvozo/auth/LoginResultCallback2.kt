package com.fenvozo.auth

import com.fenvozo.base.result.Result

/**
 * Relays a login result to [handler], tagging it with [loginId].
 */
@PublishedApi
internal class LoginResultCallback2(
    private val handler: LinkCallback,
    private val loginId: String?,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        // Passes a null tag, unlike the "signin" tag of SigninResultCallback.
        handler.invoke(result, loginId, null)
    }
}
