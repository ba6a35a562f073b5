/*
 * Completes a signup link by calling LinkAccountCallback with the identifier and the fixed third
 * value "signup".
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class SignupLinkCallback constructor(
    private val handler: LinkAccountCallback,
    private val identifier: String?
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        handler.invoke(result, identifier, "signup")
    }
}
