package com.fenvozo.auth.twitter

/**
 * Keeps the login's map on the provider, so a later login returns it without the web flow.
 */
internal class CallbackResultHandler(private val provider: TwitterProvider) : (Map<String, String>) -> Unit {
    override fun invoke(map: Map<String, String>) {
        provider.map = map
    }
}
