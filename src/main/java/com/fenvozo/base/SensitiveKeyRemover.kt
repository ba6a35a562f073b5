/*
 * For one key, replaces a nested JSON object value with whatever the request's removeSensitiveKeys
 * returns for it. Missing keys and values that are not objects are left untouched.
 */
package com.fenvozo.base

import com.fenvozo.base.network.Request
import org.json.JSONObject

internal class SensitiveKeyRemover(
    private val request: Request,
    private val json: JSONObject,
    private val sensitiveKeys: List<String>
) : (String) -> Unit {
    override fun invoke(key: String) {
        val value = json.opt(key)
        if (value is JSONObject) {
            json.put(key, with(request) { value.removeSensitiveKeys(sensitiveKeys) })
        }
    }
}
