/*
 * Builds POST requests to the crash-log gateway and reports each result as a boolean. One request
 * asks whether this client is a logging target. The other uploads stored logs as newline-delimited
 * JSON. Both read the gateway base from Constants and turn a missing response into false.
 */
package com.fenvozo.base.log

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import org.json.JSONObject

class LogSender(private val context: Context) {
    fun fetchLoggingPolicy(requestBody: JSONObject): Boolean {
        val mega = Constants.get("mega_gateway_url", "https://api.example")
        val request = Request(
            url = "$mega$CRASH_LOG_TARGET_PATH",
            method = HttpMethod.POST,
            body = requestBody.toString().toByteArray(),
            contentType = "application/json"
        ).setModule("Base")
            .setVersion("2.9.0")

        val response = Network.performRequest(context, request)

        if (response == null) {
            Logger.trace(level = LogLevel.TEST, name = "LogSender.fetchLoggingPolicy - failed to get response")
            return false
        }

        // Expects a body shaped like {"value":{"target":true}}; a missing "value" object throws
        // JSONException, while a missing "target" yields false.
        val jsonObject = JSONObject(response.body.toString(Charsets.UTF_8))
        val value = jsonObject.getJSONObject("value")
        return value.optBoolean("target", false)
    }

    fun sendLogs(logs: List<JSONObject>): Boolean {
        // Each log becomes one NDJSON line; an empty list gives an empty body and returns false
        // without a request.
        val body = logs.joinToString("\n") { it.toString() }

        if (body.isEmpty()) return false

        val mega = Constants.get("mega_gateway_url", "https://api.example")
        val request = Request(
            url = "$mega$CRASH_LOG_PATH",
            method = HttpMethod.POST,
            body = body.toByteArray(),
            contentType = "application/x-ndjson"
        ).setModule("Base")
            .setVersion("2.9.0")

        val response = Network.performRequest(context, request) ?: return false

        // Any exception from isSuccess is traced at TEST level and counted as a failed send.
        return try {
            response.isSuccess()
        } catch (ex: Exception) {
            Logger.trace(level = LogLevel.TEST, name = "LogSender.sendLogs", exception = ex)
            false
        }
    }

    companion object {
        const val CRASH_LOG_PATH = "/crash-log/v2.0/log"
        const val CRASH_LOG_TARGET_PATH = "/crash-log/v2.0/log/target"
    }
}
