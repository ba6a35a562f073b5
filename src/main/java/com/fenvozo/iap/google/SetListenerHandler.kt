/*
 * Wraps the app's purchase listener. Each purchase outcome goes to the event log with its product
 * and detail and is traced with their JSON forms. It is then delivered to the original listener on
 * the UI thread through SetListenerTask.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.PurchaseDetail

internal class SetListenerHandler(private val google: Google, private val listener: (Result, Product?, PurchaseDetail?) -> Unit) : (Result, Product?, PurchaseDetail?) -> Unit {
    override fun invoke(result: Result, product: Product?, detail: PurchaseDetail?) {
        val context = google.activity.applicationContext
        google.addLogEvent(context, "IAP.setListener", result, product, detail)
        // Product and detail may be null, so their JSON forms are taken with safe calls and the
        // map entries can hold null.
        Logger.trace(LogLevel.INFO, google.tag + ".setListener", LogTag.CALLBACK.logTagList(), mapOf(
            "result" to result.toJSONObject(),
            "product" to product?.toJSONObject(),
            "purchase_detail" to detail?.toJSONObject()
        ))
        ThreadHelper.runOnUiThread(SetListenerTask(listener, result, product, detail))
    }
}
