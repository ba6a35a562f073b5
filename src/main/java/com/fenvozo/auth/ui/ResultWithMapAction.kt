package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// Callback forwarder - invokes callback with result and map
internal class ResultWithMapAction(
    private val result: Result,
    private val map: Map<String, String>,
    private val callback: (Result, Map<String, String>) -> Unit
) : () -> Unit {
    /**
     * Runs later with the result and map fixed at construction.
     */
    override fun invoke() {
        callback(result, map)
    }
}
