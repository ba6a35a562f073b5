/*
 * Logs the outcome of the message lookup, then stores the message as "message" in the given
 * sanction JSON. It passes that JSON as text under "restrict", so the callback gets a map even
 * when the lookup failed.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result

import org.json.JSONObject

internal class SanctionMessageHandler(
    private val json: JSONObject,
    private val callback: (result: Map<String, Any?>?) -> Unit,
) : (Result, String?) -> Unit {
    override fun invoke(messageResult: Result, message: String?) {
        Logger.trace(
            methodName = "RequestTask.fetchSanction",
            args = mapOf("result" to messageResult.toJSONObject(), "message" to message)
        )
        json.putIgnoreException("message", message)
        callback(mapOf("restrict" to json.toString()))
    }
}
