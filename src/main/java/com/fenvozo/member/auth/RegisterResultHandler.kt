/*
 * Handles the join result during account linking. Success links the new account with doLink. A
 * server error with code 10124 falls back to performMegaLoginWithLink. Any other failure is
 * reported to the handler with a null third argument.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result

internal class RegisterResultHandler constructor(
    private val linkType: Int,
    private val context: Context,
    private val provider: Provider,
    private val handler: LinkAccountCallback,
    private val user: User,
    private val identifier: String?,
    private val params: Map<String, String>
) : (Result, AccessToken?) -> Unit {

    override fun invoke(result: Result, credential: AccessToken?) {
        if (result.isSuccessful) {
            // If the credential is null, the link still proceeds, with an empty login id.
            val loginId = credential?.token ?: ""
            user.doLink(context, "v4", linkType, params, loginId, SignupLinkCallback(handler, identifier))
        } else if (result.isServerError && result.errorCode == 10124) {
            user.performMegaLoginWithLink(context, provider, params, LinkResultCallback(handler, identifier))
        } else {
            handler.invoke(result, identifier, null)
        }
    }
}
