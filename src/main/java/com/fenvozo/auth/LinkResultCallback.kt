/*
 * Forwards a link result to the ChannelLinkCallback with the user name and a null third argument,
 * where the signin and signup forwarders pass a tag.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class LinkResultCallback(
    private val handler: ChannelLinkCallback,
    private val userName: String?
) : (Result) -> Unit {
    override fun invoke(loginResult: Result) {
        handler.invoke(loginResult, userName, null)
    }
}
