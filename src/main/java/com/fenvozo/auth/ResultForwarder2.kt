/*
 * A deferred task that passes a stored result to its callback when run.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class ResultForwarder2(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
