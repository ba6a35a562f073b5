/*
 * Holds one linked provider account and converts it to and from JSON using the same keys that
 * convert writes into providerUsers. from parses a string and returns null if the JSON is
 * malformed or if type or userId is missing or has the wrong type. When their keys are absent,
 * email and verifiedEmail stay null. toJSONObject writes all four fields back out.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class ProviderUser(val type: Int,
                        val userId: String,
                        val email: String?,
                        val verifiedEmail: Boolean?) {

    companion object {
        const val TypeKey = "type"
        const val UserIdKey = "userId"
        const val EmailKey = "email"
        const val VerifiedEmailKey = "verifiedEmail"

        fun from(jsonString: String): ProviderUser? {
            try {
                val jsonObject = JSONObject(jsonString)
                val type = jsonObject.getInt(TypeKey)
                val userId = jsonObject.getString(UserIdKey)
                val email = if (jsonObject.has(EmailKey)) jsonObject.getString(EmailKey) else null
                val verifiedEmail = if (jsonObject.has(VerifiedEmailKey)) jsonObject.getBoolean(VerifiedEmailKey) else null

                return ProviderUser(type, userId, email, verifiedEmail)
            } catch (_: JSONException) {
            }

            return null
        }

    }

    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException(TypeKey, type)
        jsonObject.putIgnoreException(UserIdKey, userId)
        jsonObject.putIgnoreException(EmailKey, email)
        jsonObject.putIgnoreException(VerifiedEmailKey, verifiedEmail)
        return jsonObject
    }

}
