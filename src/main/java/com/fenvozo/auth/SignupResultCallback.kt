/*
 * Forwards a result to the ChannelLinkCallback with the captured username and the fixed label
 * signup.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class SignupResultCallback(private val callback: ChannelLinkCallback, private val username: String?) : (Result) -> Unit {
    override fun invoke(result: Result) { callback.invoke(result, username, "signup") }
}
