/*
 * Receives the fetched sanction message and traces it. It then writes the message into the given
 * JSON under "message" and hands the caller a one-entry map whose "restrict" value is that JSON as
 * text.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class SanctionMessageCallback(
    private val json: JSONObject,
    private val callback: (Map<String, String>) -> Unit
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, message: String?) {
        Logger.trace(
            tag = "MemberMegaGateway.fetchSanction",
            parameters = mapOf(
                "result" to result.toJSONObject(),
                "message" to message
            )
        )

        // The result is only traced: the map is built and delivered even when the fetch failed and
        // the message is null.
        json.putIgnoreException("message", message)
        callback(mapOf("restrict" to json.toString()))
    }
}
