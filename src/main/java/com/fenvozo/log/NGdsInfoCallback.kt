/*
 * Callback for a request to a mapped URL that, on success, passes the URL and its timing records
 * on to NGdsLatencyLog.sendNGdsInfo.
 */
package com.fenvozo.log

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

internal class NGdsInfoCallback(
  private val latencyLog: NGdsLatencyLog,
  private val url: String,
) : (Result, Response?, Map<String, Any>?) -> Unit {

  override fun invoke(result: Result, response: Response?, records: Map<String, Any>?) {
    if (result.isSuccessful) {
      latencyLog.sendNGdsInfo(url, records!!)
    }
  }
}
