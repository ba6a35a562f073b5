/*
 * Wraps a map-result callback and passes each result and map straight through to it.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.result.Result

internal class MapResultCallback(private val callback: (Result, Map<String, String>) -> Unit): (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        callback(result, map)
    }
}
