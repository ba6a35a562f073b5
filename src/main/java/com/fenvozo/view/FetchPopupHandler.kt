/*
 * Completion callback for a popup fetch. It traces the result and requests, records a log event
 * under its event code, and then posts both to the caller's callback on the UI thread via
 * PopupResultRunnable.
 */
package com.fenvozo.view

import android.content.Context

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

import org.json.JSONArray

class FetchPopupHandler(
    private val context: Context,
    private val eventCode: Int?,
    private val callback: (Result, List<ViewRequest>) -> Unit
) : (Result, List<ViewRequest>) -> Unit {
    override fun invoke(result: Result, viewRequests: List<ViewRequest>) {
        // Each request is converted with toJSONObject into a JSONArray, so the trace holds JSON
        // rather than the list object.
        Logger.trace(
            LogLevel.INFO,
            "View.fetchPopup",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "view_request_list" to JSONArray(viewRequests.map { it.toJSONObject() })
            )
        )
        // eventCode may be null and is passed through as is.
        View.addLogEvent(context, "View.fetchPopup", eventCode, result)
        ThreadHelper.runOnUiThread(PopupResultRunnable(callback, result, viewRequests))
    }
}
