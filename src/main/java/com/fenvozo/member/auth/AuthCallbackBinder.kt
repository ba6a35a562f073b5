/*
 * Adapts a two-argument result callback to LinkAccountCallback by inserting the token fixed at
 * construction.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class AuthCallbackBinder(val callback: LinkAccountCallback, val token: String?) : (Result, String?) -> Unit {
    override fun invoke(result: Result, extra: String?) {
        callback(result, token, extra)
    }

}
