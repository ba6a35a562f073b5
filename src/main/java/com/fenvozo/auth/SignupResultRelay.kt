/*
 * Relays a Result to the LinkCallback, adding the kept login ID and the action string "signup".
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class SignupResultRelay(
    private val signupCallback: LinkCallback,
    private val loginId: String?
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        signupCallback.invoke(result, loginId, "signup")
    }
}
