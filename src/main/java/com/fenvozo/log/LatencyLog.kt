/*
 * Samples network latency to a configured endpoint and logs it. measure runs for a configured
 * share of calls, sends a GET and hands the start time and Wi-Fi state to LatencyLogCallback.
 * sendLatencyMapLog turns the response and its timing map into client_info and server_info maps,
 * including DNS, connect and first-byte phases, and submits them through Log.addLatencyLog.
 */
package com.fenvozo.log

import android.content.Context
import android.os.Build
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import org.json.JSONArray
import org.json.JSONObject

internal class LatencyLog {

    internal fun measure(context: Context) {
        // Sampling: with the default percent of 30, a draw from 1 to 100 continues only for values
        // 1 to 30, so about 30 percent of calls measure; percent 0 returns early and 100 always
        // measures.
        val percent = Constants.get<Int>("latency_map_chance", 30)
        if (0 == percent) return
        val result = (1..100).random()
        if (result > percent) return
        // oauthType holds whether the device is on Wi-Fi at the moment the request starts.
        val oauthType = Device.isConnectedToWifi(context)
        val url = Constants.get("latency_map_url", "https://https-latency-map.sginfra.net")
        val request = Request(
            url,
            HttpMethod.GET,
        ).setModule("Log").setVersion("2.9.0")
        val start = System.currentTimeMillis()
        Network.performRequest(
            request,
            listener = LatencyLogCallback(this, context, start, oauthType),
        )
    }

    // Sends the measured timings together with client and server info; any failure is ignored.
    internal fun sendLatencyMapLog(
        context: Context,
        requestTime: Long,
        response: Response,
        timings: Map<String, Long>,
        connectedWifi: Boolean,
    ) {
        try {
            val accelerationHeaderKeys = JSONArray(Constants.get("latency_map_acceleration_header_key", "[]"))
            // acceleration stays true only if every configured header key is present in the
            // response; an empty key list leaves it true.
            var acceleration = true
            for (i in 0 until accelerationHeaderKeys.length()) {
                if (!response.allHeaderFields.containsKey(accelerationHeaderKeys.getString(i))) {
                    acceleration = false
                    break
                }
            }
            // The carrier is read with getString, which throws if it is absent, and the catch then
            // drops the whole log.
            val deviceInfo = CommonLog.makeDeviceInfo()
            val clientInfo = mapOf(
                "ip" to Constants.get("ip", ""),
                "nation" to Constants.get("nation", ""),
                "lang" to Localization.getLanguageString(context),
                "timezone" to Constants.get("timezone", ""),
                "utc_offset" to Constants.get("utc_offset", ""),
                "carrier" to deviceInfo.getString("carrier"),
                "os" to "AOS",
                "os_version" to Build.VERSION.RELEASE,
                "request" to requestTime,
                "connectedWIFI" to connectedWifi,
            )
            // The body must be UTF-8 JSON with platform and region strings, or the log is dropped.
            val body = JSONObject(String(response.body, Charsets.UTF_8))
            // Each phase result is response minus request; with dnsStart 100 and dnsEnd 130 the
            // result is 30. A missing timing key makes the !! throw, and the log is dropped.
            val dnsResolution = mapOf(
                "request" to timings["dnsStart"],
                "response" to timings["dnsEnd"],
                "result" to timings["dnsEnd"]!! - timings["dnsStart"]!!,
            )
            val established = mapOf(
                "request" to timings["connectStart"],
                "response" to timings["connectEnd"],
                "result" to timings["connectEnd"]!! - timings["connectStart"]!!,
            )
            val recvFirstByte = mapOf(
                "request" to timings["requestHeadersStart"],
                "response" to timings["responseBodyStart"],
                "result" to timings["responseBodyStart"]!! - timings["requestHeadersStart"]!!,
            )
            // The overall result spans the whole call, from callStart to responseBodyEnd.
            val serverInfo = mapOf(
                "acceleration" to acceleration,
                "platform" to body.getString("platform"),
                "region" to body.getString("region"),
                "request" to timings["callStart"],
                "response" to timings["responseBodyEnd"],
                "result" to timings["responseBodyEnd"]!! - timings["callStart"]!!,
                "latency_info" to mapOf(
                    "dns_resolution" to dnsResolution,
                    "established" to established,
                    "recv_first_byte" to recvFirstByte,
                ),
            )
            val latencyLog = mapOf(
                "client_info" to clientInfo,
                "server_info" to arrayOf(serverInfo),
            )
            // The event name is empty; the maps are converted to JSON and become the event's
            // additional parameters.
            Log.addLatencyLog(context, LogEvent("", additionalParameters = JSONObject(latencyLog)))
        } catch (ignore: Exception) {
        }
    }
}
