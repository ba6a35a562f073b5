package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.result.Result

/**
 * Called after the member registration returns, then chains into account linking.
 *
 * On success, calls `user.linkGameMember` with a [SignupResultRelay].
 * If the server returns error code `10124`, it links with a
 * [SigninResultCallback] instead. On any other failure, [handler] is
 * invoked directly with the [loginId].
 */
@PublishedApi
internal class RegisterMemberCallback(
    private val user: User,
    private val context: Context,
    private val provider: Provider,
    private val params: Map<String, String>,
    private val handler: LinkCallback,
    private val loginId: String?,
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        // Registration succeeded, so the member is linked through the signup relay.
        if (result.isSuccessful) {
            user.linkGameMember(context, provider, params, SignupResultRelay(handler, loginId))
        } else if (result.isServerError && result.errorCode == 10124) {
            user.linkGameMember(context, provider, params, SigninResultCallback(handler, loginId))
        } else {
            // Any other failure ends the chain here with a null tag and no linking.
            handler(result, loginId, null)
        }
    }
}
