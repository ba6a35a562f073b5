/*
 * Forwards each result to the wrapped callback unchanged, with no filtering and no thread switch.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultForwarder3(
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback(result)
    }
}
