/*
 * Adapts a result listener to a result-and-map callback, always reporting success and ignoring
 * both inputs.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessOnlyCallback(private val listener: (Result) -> Unit) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        listener.invoke(Result.successResult)
    }
}
