/*
 * Final step of a purchase start. It records an IAP.startPurchase log event and an INFO trace with
 * the result. It then posts the caller's callback with that result to the UI thread through
 * ResultDispatchRunnable.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class StartPurchaseCallback(
  private val google: Google,
  private val callback: (Result) -> Unit
) : (Result) -> Unit {
  override fun invoke(result: Result) {
    google.addLogEvent(
      google.activity.applicationContext,
      "IAP.startPurchase",
      result
    )

    Logger.trace(
      LogLevel.INFO,
      "${google.tag}.startPurchase",
      logTagList(LogTag.CALLBACK),
      mapOf("result" to result.toJSONObject())
    )

    ThreadHelper.runOnUiThread(ResultDispatchRunnable(callback, result))
  }
}
