/*
 * Handles the outcome of verifying a purchase with the gateway. It traces the purchase, then
 * notifies each registered purchase listener with the product and a PurchaseDetail built from the
 * response values.
 */
package com.fenvozo.iap.google

import com.android.billingclient.api.Purchase
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.PurchaseDetail

internal class PurchaseHandler(
    private val google: Google,
    private val purchase: Purchase,
    product: Product?,
    private val productId: String?
    ) : (Result, Response?, String?, String?) -> Unit {
    private val product: Product?
    override fun invoke(result: Result, response: Response?, customId: String?, token: String?) {
        Logger.trace(LogLevel.INFO, google.tag + ".handlePurchase", "Gateway.verify".logTagList(),
            mapOf("purchase" to purchase.toString()))
        google.purchaseListeners.forEach {
            // Error code 30011 reaches listeners as success; any other result passes through
            // unchanged. The detail's id prefers customId and falls back to the constructor's
            // productId.
            it(if (result.errorCode == 30011) Result.successResult else result, product, PurchaseDetail(customId ?: productId, purchase.orderId, token))
        }
    }

    init {
        this.product = product
    }
}
