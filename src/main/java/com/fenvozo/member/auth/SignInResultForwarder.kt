/*
 * Reports a link result to the listener with the stored id and the fixed reason "signin".
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class SignInResultForwarder(private val listener: ProviderLoginCallback2, private val id: String?) : (Result) -> Unit {
    override fun invoke(result: Result) {
        listener(result, id, "signin")
    }

}
