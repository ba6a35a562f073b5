/*
 * Sends the stored JSON to the activity's pending purchase JavaScript callback;
 * RepaymentPurchaseHandler gives it to its error dialog.
 */
package com.fenvozo.iap.google

import org.json.JSONObject

internal class SendJsonCallback(private val activity: RepaymentActivity, private val json: JSONObject) : () -> Unit {
  override fun invoke() {
    activity.javascriptCallback(
        activity.pendingPurchaseId,
        json.toString(),
        null
    )
  }
}
