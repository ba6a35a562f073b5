/*
 * Sends the result and the voided purchases array, under "voided_purchases", to the repayment
 * page's named JavaScript callback, whether or not the result succeeded.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONObject

internal class VoidedPurchasesHandler(
  private val activity: RepaymentActivity,
  private val callbackName: String
) : (Result, JSONArray) -> Unit {
  override fun invoke(result: Result, array: JSONArray) {
    val json = JSONObject()
    json.put("result", result.toJSONObject())
    json.put("voided_purchases", array)

    activity.javascriptCallback(callbackName, json.toString(), null)
  }
}
