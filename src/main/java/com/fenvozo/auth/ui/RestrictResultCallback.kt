/*
 * Completes a restriction lookup by logging the result and message, then storing the message in
 * the restriction JSON it was given. The callback receives that JSON as a string under the
 * restrict key.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class RestrictResultCallback(private val restrictJson: JSONObject, private val callback: (Map<String, String>) -> Unit) : (Result, String?) -> Unit {
    override fun invoke(result: Result, message: String?) {
        Logger.trace(tag = "${MegaGateway.tag}.fetchSanction", tagList = logTagList("restrict"), data = mapOf("result" to result.toJSONObject(), "message" to message))
        // The JSON object is changed in place, so the caller's instance also carries the message
        // afterwards.
        putIgnoreException(restrictJson, "message", message)
        callback(mapOf("restrict" to restrictJson.toString()))
    }
}
