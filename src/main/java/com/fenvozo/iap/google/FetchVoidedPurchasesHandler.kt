/*
 * Receives the outcome of a voided-purchase fetch and records it twice, once in the trace log with
 * the JSON array and once as an event-log entry. It then hands the result and the same array to
 * the caller's callback on the UI thread through a VoidedPurchasesCallbackTask.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONArray

internal class FetchVoidedPurchasesHandler(private val google: Google, private val callback: (Result, JSONArray) -> Unit) : (Result, JSONArray) -> Unit {
    override fun invoke(result: Result, voidedPurchasesList: JSONArray) {
        Logger.trace(LogLevel.INFO, google.tag + ".fetchVoidedPurchases", LogTag.CALLBACK.logTagList(),
            mapOf(
                "result" to result.toJSONObject(),
                "voided_purchases_list" to voidedPurchasesList
            ))
        val context = google.activity.applicationContext
        google.addLogEvent(context, "IAP.fetchVoidedPurchases", result)
        // Only the callback moves to the UI thread; both log writes run on whatever thread invoked
        // this handler.
        ThreadHelper.runOnUiThread(VoidedPurchasesCallbackTask(callback, result, voidedPurchasesList))
    }
}
