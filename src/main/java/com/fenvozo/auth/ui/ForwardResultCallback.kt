/*
 * Passes each incoming result to the wrapped callback unchanged, adding no behaviour of its own.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ForwardResultCallback(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback(result)
    }
}
