/*
 * Completion callback for a news fetch. It traces the result and the raw request list, records a
 * log event, then posts both to the caller's callback on the UI thread via ListResultRunnable.
 */
package com.fenvozo.view

import android.content.Context

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class FetchNewsHandler(
    private val context: Context,
    private val callback: (Result, List<ViewRequest>) -> Unit
) : (Result, List<ViewRequest>) -> Unit {
    override fun invoke(result: Result, viewRequests: List<ViewRequest>) {
        Logger.trace(
            LogLevel.INFO,
            "View.fetchNews",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject(), "list" to viewRequests)
        )
        // The event code is always 0 here, whereas FetchPopupHandler passes its own nullable
        // eventCode.
        View.addLogEvent(context, "View.fetchNews", 0, result)

        ThreadHelper.runOnUiThread(ListResultRunnable(callback, result, viewRequests))
    }
}
