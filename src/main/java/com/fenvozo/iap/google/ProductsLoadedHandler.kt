/*
 * Handles loaded products for the repayment page. A success adds each product's JSON to the
 * activity's productJson, and a failure shows a retry error dialog on the UI thread. In both cases
 * the named JavaScript callback then receives the result together with the accumulated
 * productJson.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.Utils
import org.json.JSONObject

internal class ProductsLoadedHandler(
  private val activity: RepaymentActivity,
  private val callbackName: String
) : (Result, List<Product>) -> Unit {
  override fun invoke(result: Result, products: List<Product>) {
    if (result.isSuccessful) {
      for (product in products) {
        // The entry is keyed by product identifier, so a repeated identifier replaces the earlier
        // entry.
        activity.productJson.put(
            product.productIdentifier,
            product.toJSONObject()
        )
      }
    } else {
      ThreadHelper.runOnUiThread(
          ErrorDialogAction(
              activity,
              activity,
              result.errorCode,
              Utils.getString(activity, "stove_iap_try_again"),
              null
          )
      )
    }

    val json = JSONObject()
    json.put("result", result.toJSONObject())
    json.put("products", activity.productJson)

    activity.javascriptCallback(callbackName, json.toString(), null)
  }
}
