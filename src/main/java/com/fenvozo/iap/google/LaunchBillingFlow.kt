/*
 * Opens the Google Play purchase screen for one product. It wraps the ProductDetails in billing
 * flow parameters, logs the call, launches the flow on the stored activity and then reports
 * success to the callback. BillingTokenHandler posts it to the UI thread.
 */
package com.fenvozo.iap.google

import android.app.Activity
import android.util.Base64
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product

internal class LaunchBillingFlow(
  private val productDetails: ProductDetails,
  private val accountId: String?,
  private val product: Product,
  private val google: Google,
  private val activity: Activity,
  private val callback: (Result) -> Unit,
) : () -> Unit {
  override fun invoke() {
    val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
      .setProductDetails(productDetails)
      .build()

    val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productDetailsParams))
    if (accountId != null) {
      builder.setObfuscatedAccountId(
        Base64.encodeToString(
          accountId.toByteArray(),
          Base64.NO_WRAP,
        ),
      )
    }

    Logger.trace(
      name = "GooglePlay.MarketPurchase",
      tags = logTagList("call"),
      params = mapOf(
        "market_code" to "GOOGLE_PLAY",
        "tid" to accountId.orEmpty(),
        "product_id" to product.productIdentifier,
        "stove_product_id" to product.stoveProductId,
        "product_type" to product.type.name.uppercase(),
        "price" to product.price,
        "currency" to product.priceCurrencyCode,
      ),
    )
    google.billingClient.launchBillingFlow(activity, builder.build())

    // Success is reported right after the launch call, and the BillingResult it returns is not
    // inspected here.
    callback.invoke(Result.successResult)
  }
}
