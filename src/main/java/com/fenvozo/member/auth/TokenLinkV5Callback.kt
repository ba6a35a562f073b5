/*
 * Adapts a one-argument result callback to LinkAccountCallback, passing the stored environment and
 * tagging the outcome "signin".
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class TokenLinkV5Callback(
    private val callback: LinkAccountCallback,
    private val environment: String?
) :
    Function1<Result, Unit> {
    override fun invoke(result: Result) {
        callback.invoke(result, environment, "signin")
    }
}
