/*
 * Holds a result and a callback so that delivery can be posted and run later.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class ResultNotifier(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
