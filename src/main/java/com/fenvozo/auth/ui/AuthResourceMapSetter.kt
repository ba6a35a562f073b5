/*
 * Replaces AuthUI's resource map with whatever string map it is invoked with.
 */
package com.fenvozo.auth.ui

internal object AuthResourceMapSetter : (Map<String, String>) -> Unit {
    override fun invoke(it: Map<String, String>) {
        AuthUI.authUIResourceMap = it
    }
}
