package com.fenvozo.auth.ui

/**
 * Replaces AuthUI.authUIResourceMap entirely; earlier entries are not merged.
 */
internal object ResourceMapSetter : (Map<String, Any>) -> Unit {
    override fun invoke(map: Map<String, Any>) {
        AuthUI.authUIResourceMap = map
    }
}
