/*
 * Wraps a map callback as a class that forwards each map unchanged.
 */
package com.fenvozo.base

internal class MapCallback(
    private val callback: ((Map<*, *>) -> Unit)
) : (Map<*, *>) -> Unit {
    override fun invoke(map: Map<*, *>) {
        callback.invoke(map)
    }
}
