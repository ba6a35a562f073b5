/*
 * Holds a two-argument callback together with a fixed Result and map, so that calling this
 * function later makes exactly that call.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class DeferredResultCallback2(
    private val callback: (result: Result, map: Map<String, String>) -> Unit,
    private val result: Result,
    private val map: Map<String, String>
) : () -> Unit {
    override operator fun invoke() {
        callback(result, map)
    }
}
