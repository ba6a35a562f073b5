package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

/**
 * Forwards the link result with the "signin" login environment.
 */
class SignInLinkCallback(private val callback: Function2<Result, String?, Unit>) : Function1<Result, Unit> {

    /**
     * The result is forwarded unchanged whether it succeeded or failed.
     */
    override fun invoke(result: Result) {
        callback.invoke(result, "signin")
    }
}
