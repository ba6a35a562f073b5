/*
 * Adapts a member-module token callback to this package's AccessToken by rebuilding it from the
 * token's JSON form. The result passes unchanged, and a null token stays null.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class MemberTokenConverter(private val callback: (Result, AccessToken?) -> Unit) : (Result, com.fenvozo.member.auth.AccessToken?) -> Unit {
    override fun invoke(result: Result, token: com.fenvozo.member.auth.AccessToken?) {
        callback(result, token?.let { AccessToken(it.toJSONObject()) })
    }
}
