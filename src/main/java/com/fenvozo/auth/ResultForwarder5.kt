package com.fenvozo.auth

import com.fenvozo.base.result.Result

/**
 * Forwards each result unchanged to the wrapped callback, on the calling thread.
 */
internal class ResultForwarder5(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback(result)
    }
}
