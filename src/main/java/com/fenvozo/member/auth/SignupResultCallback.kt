/*
 * Adapts a one-argument result to ProviderLoginCallback2 by adding the stored environment and the
 * reason "signup".
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class SignupResultCallback(val loginCallback: ProviderLoginCallback2, val environment: String?) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        loginCallback.invoke(result, environment, "signup")
    }
}
