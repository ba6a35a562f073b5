/*
 * Stores the map it receives as the given AppleProvider's map property.
 */
package com.fenvozo.auth.apple

internal class AppleMapSetter(
    private val provider: AppleProvider
) : (Map<String, String>) -> Unit {
    override fun invoke(value: Map<String, String>) {
        provider.map = value
    }
}
