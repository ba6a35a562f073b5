/*
 * Stores the map it receives as the given FacebookProvider's map property.
 */
package com.fenvozo.auth.facebook

internal class FacebookMapSetter(
    private val provider: FacebookProvider
) : (Map<String, String>) -> Unit {
    override fun invoke(map: Map<String, String>) {
        provider.map = map
    }
}
