package com.fenvozo.base.json

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Puts the value, dropping it when JSONObject refuses it (a null key or a non-finite number).
 */
fun JSONObject.putIgnoreException(key: String, value: Any?): JSONObject {
    try {
        put(key, value)
    } catch (_: JSONException) {
    }
    return this
}

@JvmName("putIgnoreExceptionTo")
fun putIgnoreException(json: JSONObject, key: String, value: Any?): JSONObject = json.putIgnoreException(key, value)

/**
 * Nested objects become maps and arrays lists; JSONObject.NULL becomes null.
 */
fun JSONObject.toMap(): Map<String, Any> {
    val map = LinkedHashMap<String, Any>()
    for (key in keys()) {
        toValue(opt(key))?.let { map[key] = it }
    }
    return map
}

private fun toValue(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> (0 until value.length()).map { toValue(value.opt(it)) }
    JSONObject.NULL -> null
    else -> value
}
