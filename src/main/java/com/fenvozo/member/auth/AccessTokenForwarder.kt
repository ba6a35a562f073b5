/*
 * Wraps a (Result, AccessToken?) callback in a class instance and passes both arguments to it
 * unchanged.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class AccessTokenForwarder(private val callback: (Result, AccessToken?) -> Unit) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        callback(result, token)
    }

}
