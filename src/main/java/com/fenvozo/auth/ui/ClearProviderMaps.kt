/*
 * When no access token is present, resets every AuthUI provider's map to an empty map.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth

internal object ClearProviderMaps : () -> Unit {
    override fun invoke() {
        if (Auth.getAccessToken() == null) {
            AuthUI.providers.forEach { it.map = mapOf() }
        }
    }
}
