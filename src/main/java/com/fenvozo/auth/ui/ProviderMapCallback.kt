/*
 * Stores the provider map on the holder only when the result is successful, then forwards the
 * result and map to the callback either way.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.LinkProviderMapHolder
import com.fenvozo.base.result.Result

internal class ProviderMapCallback(private val provider: LinkProviderMapHolder, private val callback: (Result, Map<String, String>) -> Unit) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        if (result.isSuccessful) {
            provider.map = map
        }
        callback(result, map)
    }
}
