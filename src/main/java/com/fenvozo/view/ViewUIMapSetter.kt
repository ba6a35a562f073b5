/*
 * Passes any given map straight to ViewUI with no result check.
 */
package com.fenvozo.view

internal object ViewUIMapSetter : (Map<*, *>) -> Unit {
  override fun invoke(map: Map<*, *>) {
    ViewUI.setViewUIResourceMap(map)
  }
}
