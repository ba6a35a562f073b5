/*
 * Holds one log entry and serialises it to level string, name, tag strings and the data object.
 */
package com.fenvozo.base.log.model

import com.fenvozo.base.log.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class LogPayload(
    val level: LogLevel = LogLevel.DEBUG, // Default: debug
    var name: String = "", // Default (empty string)
    val tags: List<LogTagValue> = emptyList(), // Default: empty List
    val data: JSONObject = JSONObject() // Default: empty object
) {
    fun toJSONObject(): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("level", level.value)
            obj.put("name", name)

            // Predefined tags give their enum's value and custom tags their raw string, so
            // LogTag.CALL and Custom("call") both write "call".
            val tagStrings = tags.map { tag ->
                when (tag) {
                    is LogTagValue.Predefined -> tag.tag.value
                    is LogTagValue.Custom -> tag.tag
                }
            }
            obj.put("tags", JSONArray(tagStrings))
            obj.put("data", data)
        } catch (e: JSONException) {
            Logger.trace(LogLevel.TEST, "LogPayload.toJSONObject", exception = e)
        }
        return obj
    }
}
