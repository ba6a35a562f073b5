/*
 * Binds a result to its callback so delivery can run later without arguments.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultDispatchRunnable(private val callback: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
