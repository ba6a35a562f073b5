/*
 * Binds a callback to a fixed result and map, so it can run later as a no-argument task.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

internal class ResultCallbackTask constructor(
    private val function: (Result, Map<String, Any>) -> Unit,
    private val result: Result,
    private val map: Map<String, Any>
) : () -> Unit {
    override fun invoke() {
        this.function(this.result, this.map)
    }
}
