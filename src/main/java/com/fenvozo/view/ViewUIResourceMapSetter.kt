/*
 * Forwards a resource map to ViewUI.setViewUIResourceMap when invoked.
 */
package com.fenvozo.view

internal object ViewUIResourceMapSetter : (Map<*, *>) -> Unit {
    override fun invoke(resourceMap: Map<*, *>) {
        ViewUI.setViewUIResourceMap(resourceMap)
    }
}
