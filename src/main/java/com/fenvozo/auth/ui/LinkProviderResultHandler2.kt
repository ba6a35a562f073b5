/*
 * Passes a link result on to the caller. On success it first stores the returned body as the
 * provider's map, replacing the old one. On failure the provider stays as it was, but the body
 * still reaches the callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.base.result.Result

class LinkProviderResultHandler2(
    private val provider: Provider,
    private val callback: (Result, Map<String, String>) -> Unit,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, body: Map<String, String>) {
        if (result.isSuccessful) {
            provider.map = body
        }
        callback(result, body)
    }
}
