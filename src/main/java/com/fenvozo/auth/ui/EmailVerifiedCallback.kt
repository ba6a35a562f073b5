/*
 * Acts on the result stored at construction, not the one passed to invoke. Only when that stored
 * result carries the email-already-verified code does it mark the cached user as verified, close
 * the fragment and report success to the listener; any other stored result makes invoke do
 * nothing.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.VerifyAnotherFragment
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result

internal class EmailVerifiedCallback(
    private val fragment: VerifyAnotherFragment,
    private val result: Result
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        if (this.result.errorCode == Operation.EmailAlreadyVerifiedCode) {
            // With no current access token the token update is skipped, but the fragment is still
            // popped and success is still reported.
            Auth.getAccessToken()?.let { oldAccessToken ->
                val oldUser = oldAccessToken.user
                val userJsonObject = oldUser.toJSONObject()
                Utils.updateAccessTokenJsonObject(userJsonObject, "verifiedEmail", true)

                val token = oldAccessToken.toJSONObject()
                // The edited user object replaces the token's user entry, and a new AccessToken
                // built from that JSON is stored.
                putIgnoreException(token, "user", userJsonObject)

                Auth.setAccessToken(fragment.attachedContext, AccessToken(token))
            }
            fragment.popBackStack()
            fragment.listener?.invoke(
                Result.successResult,
                emptyMap()
            )
        }
    }
}
