/*
 * Posts a JSON array of log entries to a server URL as a UTF-8 JSON body and maps the reply to a
 * Result.
 */
package com.fenvozo.log

import android.content.Context
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection

internal object LogSender {

  @Suppress("NestedBlockDepth")
  fun send(context: Context, serverUrl: String, jsonArray: JSONArray): Result {
    val request = Request(
      url = serverUrl,
      method = HttpMethod.POST,
      body = jsonArray.toString().toByteArray(Charsets.UTF_8),
      contentType = "application/json",
    )
      .setModule("Log")
      .setVersion("2.9.0")

    // The call counts as a success only when a response exists, its body parses as JSON and its
    // "result" field equals 200.
    Network.performRequest(context, request, skipLogging = false).let {
      if (it != null) {
        try {
          val responseJson = JSONObject(String(it.body, Charsets.UTF_8))
          // Any other result value, a missing "result" key or a body that is not JSON (both raise
          // JSONException) falls through to the 5001 ServerError result below, the same as a null
          // response.
          when (responseJson.getInt("result")) {
            HttpURLConnection.HTTP_OK -> return Result.getSuccessResult()
          }
        } catch (ignore: JSONException) {
          ignore
        }
      }
    }

    return Result("com.fenvozo.log", 5001, "ServerError")
  }
}
