/*
 * Adapts a result-and-token callback to a result-only one by passing null as the token on every
 * call.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class ResultOnlyCallback(
    private val callback: (result: Result, data: AccessToken?) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        callback.invoke(result, null)
    }
}
