/*
 * Binds a result and two optional strings to a three-argument callback, deferring the call as a
 * no-argument function.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class ResultStringsInvoker(
    private val callback: (Result, String?, String?) -> Unit,
    private val result: Result,
    private val firstValue: String?,
    private val secondValue: String?
) : () -> Unit {
    override fun invoke() = callback.invoke(result, firstValue, secondValue)
}
