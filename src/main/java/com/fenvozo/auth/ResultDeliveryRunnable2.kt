/*
 * Binds a result to a block so the pair can run later with no arguments.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultDeliveryRunnable2(
    private val block: (Result) -> Unit, private val result: Result
) : () -> Unit {
    override fun invoke() = block(result)
}
