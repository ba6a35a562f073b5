/*
 * Stores each map it receives on the provider, replacing the previous one.
 */
package com.fenvozo.auth

internal class SetMapCallback(
  private val provider: StoveAppProvider
) : (Map<String, String>) -> Unit {
  override fun invoke(map: Map<String, String>) {
    provider.map = map
  }
}
