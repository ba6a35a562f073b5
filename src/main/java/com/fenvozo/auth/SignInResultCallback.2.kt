package com.fenvozo.auth

import com.fenvozo.base.result.Result

/**
 * Forwards a login result to [handler], tagging it with [loginId] and
 * "signin".
 */
@PublishedApi
internal class SignInResultCallback(
    private val handler: LinkCallback,
    private val loginId: String,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        // The fixed "signin" tag marks the error-10124 path of RegisterMemberCallback.
        handler.invoke(result, loginId, "signin")
    }
}
