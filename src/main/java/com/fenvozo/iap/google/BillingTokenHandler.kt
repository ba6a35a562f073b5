/*
 * Receives the gateway's reply to the purchase initialization. On success it hands the returned
 * account id to LaunchBillingFlow. Otherwise the caller's callback gets the failure and no billing
 * flow starts.
 */
package com.fenvozo.iap.google

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product

internal class BillingTokenHandler(
  private val callback: (Result) -> Unit,
  private val productDetails: ProductDetails,
  private val product: Product,
  private val google: Google,
  private val activity: Activity,
) : (Result, String?) -> Unit {
  override fun invoke(result: Result, accountId: String?) {
    if (result.isSuccessful) {
      // Launching is posted to the UI thread rather than run on the thread that delivered the
      // reply.
      ThreadHelper.runOnUiThread(
        LaunchBillingFlow(
          productDetails = productDetails,
          accountId = accountId,
          product = product,
          google = google,
          activity = activity,
          callback = callback,
        ),
      )
    } else {
      callback.invoke(result)
    }
  }
}
