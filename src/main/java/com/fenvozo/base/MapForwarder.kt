/*
 * Forwards each map unchanged to a MapCallback, adding one more layer of wrapping.
 */
package com.fenvozo.base

internal class MapForwarder(private val mapCallback: MapCallback) : (Map<*, *>) -> Unit {
    override fun invoke(map: Map<*, *>) {
        mapCallback(map)
    }
}
