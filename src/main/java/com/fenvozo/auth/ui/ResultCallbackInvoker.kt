/*
 * Deferred call that hands the stored result to the stored callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultCallbackInvoker(private val callback: (Result) -> Unit, private val result: Result) :
    () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
