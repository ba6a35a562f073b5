/*
 * Samples network latency to a configured list of URLs and reports the timings to a gateway.
 * measure() decides by chance whether to run at all, then sends a GET to each valid URL; each
 * reply arrives through NGdsInfoCallback, which calls sendNGdsInfo with that URL's timing records.
 * sendNGdsInfo turns the records into three durations and, if all of them are positive, sends them
 * as query parameters of a GET whose reply is ignored.
 */
package com.fenvozo.log

import android.net.Uri
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import org.json.JSONArray

internal class NGdsLatencyLog {

  @SuppressWarnings("TooGenericExceptionCaught")
  internal fun sendNGdsInfo(endPoint: String, records: Map<String, Any>) {
    try {
      // Each duration is an end value minus a start value, e.g. dnsStart 100 and dnsEnd 140 give
      // dns 40; a missing key or a non-numeric value throws and is caught below, so nothing is
      // sent.
      val dns = (records["dnsEnd"] as Number).toLong() - (records["dnsStart"] as Number).toLong()
      val connect =
        (records["connectEnd"] as Number).toLong() - (records["connectStart"] as Number).toLong()
      // This span runs from requestHeadersStart to responseBodyStart and is sent as the ttfb
      // parameter.
      val download =
        (records["responseBodyStart"] as Number).toLong() -
          (records["requestHeadersStart"] as Number).toLong()

      // A zero or negative duration in any of the three skips the report entirely.
      if (dns > 0 && connect > 0 && download > 0) {
        val baseUrl = Constants.get(
          "ngds_gateway_url",
          "https://api.gateway.example",
        )
        val url = "$baseUrl/ngds/v1.1/geolocation"
        val requestUrl = Uri.parse(url)
          .buildUpon()
          .appendQueryParameter("endpoint", endPoint)
          .appendQueryParameter("dns_resolve", dns.toString())
          .appendQueryParameter("established", connect.toString())
          .appendQueryParameter("ttfb", download.toString())
          .appendQueryParameter("os", "AOS")
          .appendQueryParameter("version", "2.9.0")
          .build()
          .toString()

        val request = Request(
          url = requestUrl,
          method = HttpMethod.GET,
          contentType = "application/json",
        )
          .setModule("Log")
          .setVersion("2.9.0")

        Network.performRequest(request, listener = NoOpResultCallback)
      }
    } catch (ignore: Exception) {
      ignore
    }
  }

  internal fun measure() {
    val chance = Constants.get(
      "latency_map_chance",
      30,
    )
    // With the default chance of 30, a draw of 1..100 above 30 returns early, so roughly 30% of
    // calls measure; a chance of 0 disables measuring and 100 always measures.
    if (chance == 0 || (1..100).random() > chance) return

    // An unparsable URL list is treated as empty, so measure() then sends no requests.
    val urls = try {
      JSONArray(Constants.get("platform_ngds_map_url", "[]"))
    } catch (ignore: Exception) {
      JSONArray()
    }

    for (i in 0 until urls.length()) {
      urls.getString(i).let {
        if (it.startsWith("http://") || it.startsWith("https://")) {
          val request = Request(
            url = it,
            method = HttpMethod.GET,
          )
            .setModule("Log")
            .setVersion("2.9.0")

          Network.performRequest(request, listener = NGdsInfoCallback(this, it))
        }
      }
    }
  }
}
