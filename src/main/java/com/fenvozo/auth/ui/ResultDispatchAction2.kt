/*
 * Binds a result to its callback so that delivery can be posted as a no-argument task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultDispatchAction2(private val callback: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
