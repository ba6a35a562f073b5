/*
 * Adapts a callback that takes this package's AccessToken so it accepts the member-auth
 * AccessToken, rebuilding it from its JSON; a null token stays null.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class AccessTokenConverter(private val callback: (Result, AccessToken?) -> Unit) : (Result, com.fenvozo.member.auth.AccessToken?) -> Unit {
    override fun invoke(result: Result, megaToken: com.fenvozo.member.auth.AccessToken?) {
        callback(result, megaToken?.let { AccessToken(it.toJSONObject()) })
    }
}
