/*
 * Deferred call of a result-and-map callback; EmailRegisterHandler schedules it on the UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultMapCallback(
    private val result: Result,
    private val map: Map<String, String>,
    private val callback: (Result, Map<String, String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(result, map)
    }
}
