/*
 * Traces a finished customer-support view, stores its view logs, then forwards the result to the
 * caller's listener, in that order; only the activity and listener from construction are kept
 * between calls.
 */
package com.fenvozo.view

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONArray

internal class CustomerSupportViewCallback(
    val activity: Activity,
    val callback: (result: Result, userInfo: Map<String, Any?>) -> Unit
) : (Result, Map<String, Any?>, JSONArray) -> Unit {

    override fun invoke(result: Result, userInfo: Map<String, Any?>, viewLogs: JSONArray) {
        val logLevel = LogLevel.INFO
        val tag = "ViewUI.customerSupport"
        val tags = logTagList(LogTag.CALLBACK)
        val data: Map<String, Any> = mapOf(
            "result" to result.toJSONObject(),
            "user_info" to userInfo
        )
        Logger.trace(logLevel, tag, tags, data)

        ViewUI.addViewLog(activity.applicationContext, "ViewUI.customerSupport", result, viewLogs)

        // Wrapping the call in DeliverMappedResultAction fixes the result and user info now, so
        // the listener sees these values when the UI thread runs it.
        ThreadHelper.runOnUiThread(DeliverMappedResultAction(callback, result, userInfo))
    }

}
