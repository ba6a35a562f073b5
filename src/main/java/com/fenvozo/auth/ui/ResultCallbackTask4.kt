/*
 * Bundles a callback and its Result into a no-argument task that can run later.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultCallbackTask4(private val callback: (Result) -> Unit, private val result: Result) : Function0<Unit> {
    override fun invoke() {
        callback(result)
    }
}
