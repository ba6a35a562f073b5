/*
 * Saves the login map on the provider, so a non-empty map lets later logins skip the SDK.
 */
package com.fenvozo.auth.line

class MapUpdateListener(private val provider: LineProvider) : (Map<String, String>) -> Unit {
    override fun invoke(map: Map<String, String>) {
        provider.map = map
    }
}
