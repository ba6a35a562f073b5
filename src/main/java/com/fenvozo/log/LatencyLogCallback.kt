package com.fenvozo.log

import android.content.Context
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

/**
 * Completion callback for a latency measurement request that passes the response and timing
 * records to sendLatencyMapLog, together with the start timestamp and the saved-map flag, but only
 * on success.
 */
internal class LatencyLogCallback(
  private val latencyLog: LatencyLog,
  private val context: Context,
  private val startTimestamp: Long,
  private val usedSavedMap: Boolean,
) : (Result, Response?, Map<String, Long>?) -> Unit {

  override fun invoke(
    result: Result,
    response: Response?,
    records: Map<String, Long>?,
  ) {
    if (result.isSuccessful) {
      // The !! operators mean that a successful result arriving with a null response or null
      // records throws NullPointerException here.
      latencyLog.sendLatencyMapLog(context, startTimestamp, response!!, records!!, usedSavedMap)
    }
  }
}
