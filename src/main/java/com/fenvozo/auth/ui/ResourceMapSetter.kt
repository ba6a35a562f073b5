/*
 * Stores a received map as the global AuthUI.authUIResourceMap, replacing whatever was set before.
 */
package com.fenvozo.auth.ui

internal object ResourceMapSetter : (Map<String, String>) -> Unit {
    override fun invoke(map: Map<String, String>) {
        AuthUI.authUIResourceMap = map
    }
}
