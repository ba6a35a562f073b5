package com.fenvozo.log.game.domain

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONObject

/**
 * Represents a game log event structure.
 */
data class GameLogEvent(
    val parameters: JSONObject? = null,
    val additionalParameters: JSONObject? = null
) {
    companion object {
        private const val CONTENTS_KEY = "contents"
        private const val PARAMETERS_KEY = "parameters"
        private const val ADDITIONAL_PARAMETERS_KEY = "additionalParameters"

        /**
         * Any parse failure returns null instead of throwing.
         */
        @JvmStatic
        fun from(jsonString: String): GameLogEvent? {
            return try {
                val json = JSONObject(jsonString)
                // A missing, null or non-object field becomes null.
                GameLogEvent(
                    parameters = if (json.has(PARAMETERS_KEY) && !json.isNull(PARAMETERS_KEY)) json.optJSONObject(PARAMETERS_KEY) else null,
                    additionalParameters = if (json.has(ADDITIONAL_PARAMETERS_KEY) && !json.isNull(ADDITIONAL_PARAMETERS_KEY)) json.optJSONObject(
                        ADDITIONAL_PARAMETERS_KEY
                    ) else null
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Merges this event's parameters and additional parameters into the given target JSONObject.
     * Parameters are merged at the root level, and additional parameters are placed in a "contents" key.
     */
    fun mergeInto(target: JSONObject) {
        // Merge core parameters at the root level
        parameters?.let { params ->
            params.keys().asSequence().forEach { key ->
                target.putIgnoreException(key, params.get(key))
            }
        }

        // Merge additional parameters under a "contents" key
        additionalParameters?.let { extensions ->
            try {
                // This runs after parameters are merged, so it replaces any "contents" key that
                // came from parameters.
                target.put(CONTENTS_KEY, extensions)
            } catch (_: Exception) {
                // Safety wrapper
            }
        }
    }

    /**
     * Converts the game log event structure to a JSONObject.
     */
    fun toJSONObject(): JSONObject {
        // The result holds the parameters at root level plus, when present, "contents" for
        // additional parameters.
        return JSONObject().apply {
            mergeInto(this)
        }
    }
}
