/*
 * Passes the result and its string map unchanged to the wrapped callback, adding no behavior of
 * its own.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class MapResultForwarder(private val callback: (Result, Map<String, String>) -> Unit) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, data: Map<String, String>) {
        callback(result, data)
    }
}
