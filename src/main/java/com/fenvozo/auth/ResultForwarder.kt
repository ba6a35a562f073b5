/*
 * Forwards each result unchanged to the wrapped callback, adding no behaviour of its own.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultForwarder(private val callback: (Result) -> Unit) : (Result) -> Unit {

    override fun invoke(result: Result) {
        callback(result)
    }
}
