/*
 * Finishes initialization: writes the result to the event log and the trace log, then posts it to
 * the caller's callback on the UI thread through ResultCallbackTask.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class InitializeHandler(private val google: Google, private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        val context = google.activity.applicationContext
        google.addLogEvent(context, "IAP.initialize", result)
        Logger.trace(LogLevel.INFO, google.tag + ".initialize", LogTag.CALLBACK.logTagList(), mapOf("result" to result.toJSONObject()))
        // Both log writes happen on the calling thread before the callback is queued.
        ThreadHelper.runOnUiThread(ResultCallbackTask(callback, result))
    }
}
