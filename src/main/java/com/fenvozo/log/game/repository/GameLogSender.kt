/*
 * Posts a batch of log records as a JSON array to a URL built from game_log_url and service_id,
 * then maps the server reply onto a Result.
 */
package com.fenvozo.log.game.repository

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONObject

internal class GameLogSender {

    fun send(context: Context, jsonArray: JSONArray): Result {
        val baseUrl = Constants.get("game_log_url", "")
        val serviceId = Constants.get("service_id", "")
        val url = "$baseUrl/$serviceId"

        val request = Request(
            url = url,
            method = HttpMethod.POST,
            body = jsonArray.toString().toByteArray(),
            contentType = "application/json"
        ).setModule("Log")
            .setVersion("2.9.0")

        // When the request yields no response, a Result with code 10003 is returned.
        val response = Network.performRequest(context, request, true)
            ?: return Result("com.fenvozo.server", 10003, "Exception occurred")

        return try {
            val body = String(response.body)
            val json = JSONObject(body)
            // optInt gives 0 when the body has no code field, so such a reply also counts as
            // success.
            val apiErrorCode = json.optInt("code")
            when (apiErrorCode) {
                0 -> Result.successResult
                else -> {
                    val message = json.optString("message")
                    Result("com.fenvozo.server", apiErrorCode, message)
                }
            }
        } catch (_: Exception) {
            // A body that is not valid JSON reports the HTTP status code as the error code.
            Result("com.fenvozo.server", response.statusCode, "Exception occurred")
        }
    }
}
