/*
 * Binds a result to its callback so it can be invoked later without arguments.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultRunnable(private val callback: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() { callback(result) }
}
