/*
 * Holds three order identifiers for a purchase and converts them to and from JSON. toJSONObject
 * writes null fields as empty strings. from needs all three keys and returns null if any key is
 * missing or the text is not valid JSON.
 */
package com.fenvozo.iap

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class PurchaseDetail(
        val transactionId: String?,
        val marketOrderId: String?,
        val serviceOrderId: String?) {
    fun toJSONObject(): JSONObject {
        val obj = JSONObject()
        obj.putIgnoreException("transactionId", transactionId ?: "")
        obj.putIgnoreException("marketOrderId", marketOrderId ?: "")
        obj.putIgnoreException("serviceOrderId", serviceOrderId ?: "")

        return obj
    }

    override fun toString(): String {
        return "PurchaseDetail(transactionId='$transactionId', marketOrderId='$marketOrderId', serviceOrderId='$serviceOrderId')"
    }

    companion object {
        private const val TransactionIdKey = "transactionId"
        private const val MarketOrderIdKey = "marketOrderId"
        private const val ServiceOrderIdKey = "serviceOrderId"

        /**
         * A round trip does not keep nulls: PurchaseDetail(null, "a", "b") is written with
         * transactionId "" and is read back with transactionId = "", not null.
         */
        fun from(jsonString: String): PurchaseDetail? {
            try {
                val jsonObject = JSONObject(jsonString)

                val transactionId = jsonObject.getString(TransactionIdKey)
                val marketOrderId = jsonObject.getString(MarketOrderIdKey)
                val serviceOrderId = jsonObject.getString(ServiceOrderIdKey)

                return PurchaseDetail(transactionId, marketOrderId, serviceOrderId)
            } catch (ignored: JSONException) {
                // no-op
            }

            return null
        }
    }
}
