/*
 * Binds a result, map and callback so that the call can be posted as a no-argument task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultMapDispatch(
    private val result: Result,
    private val map: Map<String, String>,
    private val callback: (Result, Map<String, String>) -> Unit
) : () -> Unit {
    override fun invoke() = callback(result, map)
}
