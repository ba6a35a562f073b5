/*
 * Receives the sanction lookup answer and traces it. It writes the returned text into the given
 * JSON under "message", then hands the caller a one-entry map whose "restrict" value is that JSON
 * serialized.
 */
package com.fenvozo.auth

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class SanctionCallback(
    private val json: JSONObject,
    private val callback: (Map<String, String>) -> Unit
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, value: String?) {
        Logger.trace(tag = "MegaGateway.fetchSanction", map = mapOf(
            "result" to result.toJSONObject(),
            "message" to value
        ))
        // The result is only traced, not checked, so the value is stored even when the lookup
        // failed.
        json.putIgnoreException("message", value)
        callback(mapOf("restrict" to json.toString()))
    }
}
