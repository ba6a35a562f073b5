/*
 * Wraps one result in a JSON object under "result" and sends it to the named JavaScript callback.
 * RetryErrorHandler passes it to its error dialog.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class SendResultCallback(
  private val result: Result,
  private val activity: RepaymentActivity,
  private val callbackName: String
) : () -> Unit {
  override fun invoke() {
    val json = JSONObject()
    json.put("result", result.toJSONObject())

    activity.javascriptCallback(callbackName, json.toString(), null)
  }
}
