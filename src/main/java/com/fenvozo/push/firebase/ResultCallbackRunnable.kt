/*
 * Wraps a callback and its result as a no-argument task to run later.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.result.Result

internal class ResultCallbackRunnable(private val callback: (Result) -> Unit, private val result: Result): () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
