package com.fenvozo.base.extension

import com.fenvozo.base.json.toMap as jsonToMap
import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any> = jsonToMap()

/**
 * Copies the keys of [other] into this object, merging nested objects key by key, and returns this.
 */
fun JSONObject.merge(other: JSONObject): JSONObject {
    for (key in other.keys()) {
        val value = other.opt(key)
        val current = opt(key)
        if (current is JSONObject && value is JSONObject) {
            current.merge(value)
        } else {
            put(key, value)
        }
    }
    return this
}
