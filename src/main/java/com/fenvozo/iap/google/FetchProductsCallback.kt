package com.fenvozo.iap.google

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product

/**
 * Traces and records the fetch outcome on the calling thread, then hands the same result and
 * products to the caller on the UI thread.
 */
internal class FetchProductsCallback(private val google: Google, private val callback: (Result, List<Product>) -> Unit) : (Result, List<Product>) -> Unit {
    override fun invoke(result: Result, products: List<Product>) {
        Logger.trace(LogLevel.INFO, google.tag + ".fetchProducts", logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "products" to products.map { it.toJSONObject() }
            ))
        google.addLogEvent(google.activity.applicationContext, "IAP.fetchProducts", result)
        ThreadHelper.runOnUiThread { callback(result, products) }
    }
}
