/*
 * No-argument task that, when invoked, delivers a stored result and string map together to a
 * two-argument callback, so both can be scheduled as one task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultMapDeliveryRunnable(
    private val result: Result,
    private val map: Map<String, String>,
    private val callback: (Result, Map<String, String>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback(result, map)
    }
}
