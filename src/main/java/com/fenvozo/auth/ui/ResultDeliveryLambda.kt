/*
 * Captures a Result and a map of arbitrary values and hands both to the callback when invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultDeliveryLambda(
    private val result: Result,
    private val params: Map<String, Any>,
    private val callback: (Result, Map<String, Any>) -> Unit
) : () -> Unit {
    override fun invoke() = callback(result, params)
}
