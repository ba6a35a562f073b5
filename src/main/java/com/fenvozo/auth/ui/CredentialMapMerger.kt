/*
 * Wraps a login callback so that, on success, user_id and password are added to the result map
 * before forwarding; failures pass the map unchanged.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class CredentialMapMerger(
    private val userId: String,
    private val password: String,
    private val callback: (Result, Map<String, String>) -> Unit
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(loginResult: Result, map: Map<String, String>) {
        val combinedMap = if (loginResult.isSuccessful) {
            // Entries already in map win over the credential entries, because plus keeps the
            // right-hand value on a duplicate key.
            mapOf("user_id" to userId, "password" to password).plus(map)
        } else {
            map
        }

        callback(loginResult, combinedMap)
    }
}
