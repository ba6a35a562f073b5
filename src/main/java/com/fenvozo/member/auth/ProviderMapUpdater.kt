/*
 * Replaces the given StoveAppProvider's map with the map it receives.
 */
package com.fenvozo.member.auth

internal class ProviderMapUpdater(
    private val provider: StoveAppProvider
) : (Map<String, String>) -> Unit {

    override fun invoke(map: Map<String, String>) {
        provider.map = map
    }
}
