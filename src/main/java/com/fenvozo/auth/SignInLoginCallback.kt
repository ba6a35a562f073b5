/*
 * Forwards a link result to the ChannelLinkCallback with the user name and the tag "signin".
 * RegisterLinkCallback uses it on error code 10124.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class SignInLoginCallback(
    private val handler: ChannelLinkCallback,
    private val userName: String?
) : (Result) -> Unit {
    override fun invoke(loginResult: Result) {
        handler.invoke(loginResult, userName, "signin")
    }
}
