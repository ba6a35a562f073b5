/*
 * Wraps a listener so that on success the map gains user_id and password, though keys already in
 * map win over them; failures pass the map unchanged.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class CredentialsResultHandler(
    private val userId: String,
    private val password: String,
    private val listener: (Result, Map<String, String>) -> Unit
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        val updatedMap = if (result.isSuccessful()) {
            mapOf("user_id" to userId, "password" to password) + map
        } else {
            map
        }
        listener(result, updatedMap)
    }

}
