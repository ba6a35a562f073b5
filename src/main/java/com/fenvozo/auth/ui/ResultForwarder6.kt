/*
 * Forwards each Result unchanged to the wrapped callback, adding no behavior of its own.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultForwarder6(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback(result)
    }
}
