/*
 * Runs after the purchase readiness check. On success it builds the JSON body for the gateway's
 * Google initialization request and sends it, passing the reply to BillingTokenHandler, which may
 * go on to launch the billing flow. On failure the readiness result goes straight to the caller's
 * callback and no request is sent. The productDetails field is not read here; it is only passed on
 * to BillingTokenHandler.
 */
package com.fenvozo.iap.google

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.fenvozo.auth.Auth
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.internal.Gateway
import org.json.JSONObject
import java.util.Locale

internal class InitializeGoogleRequest(
  private val google: Google,
  private val product: Product,
  private val activity: Activity,
  private val serviceOrderId: String?,
  private val optional: Optional?,
  private val callback: (Result) -> Unit,
  private val productDetails: ProductDetails,
) : (Result) -> Unit {
  override fun invoke(result: Result) {
    if (result.isSuccessful) {
      Logger.trace(
        name = "${google.tag}.startPurchaseInternal",
        tags = logTagList("checkReadyToPurchase"),
        params = mapOf(
          "product_id" to product.stoveProductId,
          "product_identifier" to product.productIdentifier,
          "result" to result.toJSONObject(),
        ),
      )

      // The headers come from the Google instance for this activity and go with the gateway call.
      val header = with(google) { google.getDefaultHeader(activity) }

      val jsonObject = JSONObject()
      putIgnoreException(jsonObject, "market_code", "GOOGLE_PLAY")
      putIgnoreException(jsonObject, "delivery_method", "NOTI")
      putIgnoreException(jsonObject, "language", with(google) { google.getLanguageCode() })
      putIgnoreException(jsonObject, "nation", with(google) { google.getCountryCode() })

      // World and character number are added only when the access token has a game profile and the
      // value is non-null; character_no is sent as a Long.
      Auth.getAccessToken()?.user?.gameProfile?.let {
        it.world?.let { worldId ->
          putIgnoreException(jsonObject, "world_id", worldId)
        }
        it.characterNumber?.let { characterNo ->
          putIgnoreException(jsonObject, "character_no", characterNo.toLong())
        }
      }

      putIgnoreException(jsonObject, "product_id", product.stoveProductId)
      // The enum name is upper-cased with Locale.US so the result does not depend on the device
      // locale, for example Turkish dotted and dotless i.
      putIgnoreException(jsonObject, "pay_type_code", product.type.name.uppercase(Locale.US))
      putIgnoreException(jsonObject, "currency_on_market", product.priceCurrencyCode)
      putIgnoreException(jsonObject, "price_on_market", product.priceAmountMicros)
      putIgnoreException(jsonObject, "title_on_market", product.localizedTitle)
      putIgnoreException(jsonObject, "market_price", product.price)

      // The service order id and the optional fields are sent only when present; absent ones leave
      // their keys out of the body.
      serviceOrderId?.let {
        putIgnoreException(jsonObject, "service_order_id", it)
      }

      optional?.let {
        it.userLimitCode?.let { userLimitCode ->
          putIgnoreException(jsonObject, "price_limit_code", userLimitCode)
        }
        it.reserved?.let { reserved ->
          putIgnoreException(jsonObject, "reserved", reserved)
        }
      }

      Gateway.initializeGoogle(
        activity = activity,
        headers = header,
        requestBody = jsonObject,
        BillingTokenHandler(
          callback = callback,
          productDetails = productDetails,
          product = product,
          google = google,
          activity = activity,
        ),
      )
    } else {
      callback.invoke(result)
    }
  }
}
