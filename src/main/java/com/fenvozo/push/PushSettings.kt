/*
 * Holds two optional push flags, for day and night, and converts them to and from JSON under fixed
 * keys. from parses a JSON string, and toJSONObject writes both flags back through
 * putIgnoreException.
 */
package com.fenvozo.push

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class PushSettings(
    val enabledDay: Boolean?,
    val enabledNight: Boolean?
) {
    companion object {
        private const val EnabledDayKey = "enabledDay"
        private const val EnabledNightKey = "enabledNight"

        fun from(jsonString: String): PushSettings? {
            return try {
                val json = JSONObject(jsonString)

                // A missing key becomes null rather than false, so an unset flag stays distinct
                // from a disabled one.
                PushSettings(
                    if (json.has(EnabledDayKey)) json.getBoolean(EnabledDayKey) else null,
                    if (json.has(EnabledNightKey)) json.getBoolean(EnabledNightKey) else null
                )
            } catch (e: JSONException) {
                null
            }
        }
    }

    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            putIgnoreException(this, EnabledDayKey, enabledDay)
            putIgnoreException(this, EnabledNightKey, enabledNight)
        }
    }
}
