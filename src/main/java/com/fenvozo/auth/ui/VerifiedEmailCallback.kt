/*
 * Acts on the result stored at construction; the argument passed to invoke is not read. Only when
 * that result's error code is Operation.EmailAlreadyVerifiedCode does it rebuild and store the
 * access token with verifiedEmail set to true. It then closes the screen and reports success with
 * an empty map. Any other code does nothing.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.VerifyConfirmFragment
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result

internal class VerifiedEmailCallback(
    private val result: Result,
    private val fragment: VerifyConfirmFragment
) : (Result) -> Unit {
    override fun invoke(it: Result) {
        // On error code 46007 the stored user is marked as e-mail verified and the screen is closed.
        if (result.errorCode == Operation.EmailAlreadyVerifiedCode) {
            Auth.accessToken?.let { accessToken ->
                val jsonObject =
                    accessToken.user.toJSONObject()
                Utils.updateAccessTokenJsonObject(
                    jsonObject,
                    "verifiedEmail",
                    true
                )
                // The edited user JSON replaces the token's "user" entry, so every other token
                // field carries over to the new token.
                val accessTokenJson = accessToken.toJSONObject()
                accessTokenJson.putIgnoreException(
                    "user",
                    jsonObject
                )
                Auth.setAccessToken(
                    fragment.attachedContext,
                    AccessToken(accessTokenJson)
                )
            }
            fragment.popBackStack()
            fragment.listener?.invoke(
                Result.successResult, emptyMap()
            )
        }
    }
}
