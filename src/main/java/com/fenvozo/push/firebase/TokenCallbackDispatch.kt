/*
 * Binds a listener to a fixed result and token so the call runs later as a plain task.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.result.Result

class TokenCallbackDispatch(private val listener:(Result, String?) -> Unit, private val result: Result, private val token: String?): ()->Unit {
    override fun invoke() {
        listener(result, token)
    }
}
