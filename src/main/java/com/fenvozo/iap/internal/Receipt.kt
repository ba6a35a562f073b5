/*
 * Holds one store purchase and turns it into a JSON object of purchase fields for sending on. The
 * toString form omits the two price fields.
 */
package com.fenvozo.iap.internal

import com.fenvozo.base.json.putIgnoreException
import java.util.Locale
import org.json.JSONObject

data class Receipt(val serviceId: String,
                   val tid: String,
                   val productIdentifier: String,
                   val payTypeCode: String,
                   val priceCurrencyCode: String,
                   val priceAmountMicros: Double,
                   val orderId: String,
                   val receiptData: String?,
                   val signature: String?,
                   val marketPrice: String?) {

    /**
     * Builds a new JSONObject on each call. serviceId is not written, and a null receiptData,
     * signature or marketPrice is written as an empty string rather than left out.
     */
    fun toPurchaseData(): JSONObject {
        val data = JSONObject()
        data.putIgnoreException("tid", this.tid)
        data.putIgnoreException("market_product_id", this.productIdentifier)
        // Upper-cased with Locale.US so the result does not depend on the device locale, e.g.
        // "subs" becomes "SUBS".
        data.putIgnoreException("pay_type_code", this.payTypeCode.uppercase(Locale.US))
        data.putIgnoreException("currency_on_market", this.priceCurrencyCode)
        // Written as the raw Double micros value, with no conversion to whole currency units.
        data.putIgnoreException("price_on_market", this.priceAmountMicros)
        data.putIgnoreException("market_order_id", this.orderId)
        data.putIgnoreException("market_receipt_data", this.receiptData ?: "")
        data.putIgnoreException("signature", this.signature ?: "")
        data.putIgnoreException("market_price", this.marketPrice ?: "")
        return data
    }

    // Leaves out the price currency and amount
    override fun toString(): String {
        return "Receipt(serviceId='$serviceId', tid='$tid', productIdentifier='$productIdentifier', payTypeCode='$payTypeCode', orderId='$orderId', receiptData='$receiptData', signature='$signature', marketPrice='$marketPrice')"
    }
}
