/*
 * Holds two optional string values and converts them to and from JSON, with from reading a JSON
 * string and toJSONObject writing the same two keys back.
 */
package com.fenvozo.iap

import com.fenvozo.base.json.putIgnoreException

import org.json.JSONException
import org.json.JSONObject

internal data class Optional(
    val userLimitCode: String?,
    val reserved: String?,
) {

    companion object {
        private const val UserLimitCodeKey = "userLimitCode"
        private const val ReservedKey = "reserved"

        /**
         * Each key is read only if present, so a missing key becomes a null field instead of an
         * error; text that fails to parse as a JSON object, or a value getString rejects, ends in
         * null.
         */
        fun from(jsonString: String): Optional? {
            return try {
                val json = JSONObject(jsonString)
                val userLimitCode =
                    if (json.has(UserLimitCodeKey)) json.getString(UserLimitCodeKey) else null
                val reserved =
                    if (json.has(ReservedKey)) json.getString(ReservedKey) else null
                Optional(userLimitCode, reserved)
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * Both fields go through putIgnoreException under the same key names that from reads.
     */
    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        json.putIgnoreException(UserLimitCodeKey, userLimitCode)
        json.putIgnoreException(ReservedKey, reserved)
        return json
    }
}
