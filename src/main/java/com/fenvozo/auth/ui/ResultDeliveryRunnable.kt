/*
 * Holds a result and a callback and calls one with the other when invoked, so delivery can be
 * scheduled as a no-argument task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultDeliveryRunnable(
    private val callback: (Result) -> Unit,
    private val result: Result,
) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
