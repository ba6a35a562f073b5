/*
 * Chooses how to link a game member after a registration attempt. Success links with a listener
 * that tags the outcome "signup". A server error with code 10124 links with one that tags
 * "signin". Anything else reports the result to the ChannelLinkCallback with a null tag. The token
 * argument is not read.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.result.Result

internal class RegisterLinkCallback(
    private val user: User,
    private val context: Context,
    private val provider: Provider,
    private val params: Map<String, String>,
    private val handler: ChannelLinkCallback,
    private val userName: String?
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        if (result.isSuccessful) {
            user.linkGameMember(
                context = context,
                provider = provider,
                providerFields = params,
                listener = SignUpLoginCallback(
                    handler,
                    userName
                )
            )
            return
        } else if (result.isServerError && result.errorCode == 10124) {
            user.linkGameMember(
                context = context,
                provider = provider,
                providerFields = params,
                listener = SignInLoginCallback(handler, userName)
            )
            return
        }
        handler.invoke(result, userName, null)
    }
}
