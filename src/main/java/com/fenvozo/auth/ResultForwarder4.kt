/*
 * Passes each result unchanged to the wrapped callback, adding no other behavior.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultForwarder4(
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback.invoke(result)
    }
}
