/*
 * Passes a Result to a LinkCallback with the stored login ID and the fixed action "signin".
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class SigninResultHandler(
    private val signinCallback: LinkCallback,
    private val loginId: String?
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        signinCallback.invoke(result, loginId, "signin")
    }
}
