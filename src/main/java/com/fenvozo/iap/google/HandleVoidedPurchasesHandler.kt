/*
 * Final step of voided-purchase handling: traces the result and writes it to the event log, then
 * delivers it to the caller's callback on the UI thread through HandleVoidedResultTask.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class HandleVoidedPurchasesHandler(private val google: Google, private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Logger.trace(LogLevel.INFO, google.tag + ".handleVoidedPurchases", LogTag.CALLBACK.logTagList(), mapOf("result" to result.toJSONObject()))
        val context = google.activity.applicationContext
        google.addLogEvent(context, "IAP.handleVoidedPurchases", result)
        // Logging runs on the calling thread; only the callback is posted to the UI thread.
        ThreadHelper.runOnUiThread(HandleVoidedResultTask(callback, result))
    }
}
