/*
 * Completion handler for loading a single view. It traces the result and user info, then stores
 * the supplied view log tagged with the loaded request. Finally it posts delivery to the caller's
 * callback on the UI thread via MapResultRunnable.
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

class ViewUiLoader(
    private val activity: Activity,
    private val viewRequest: ViewRequest,
    private val callback: (Result, Map<String, Any>) -> Unit
) : (Result, Map<String, Any>, JSONArray) -> Unit {
    override fun invoke(result: Result, userInfo: Map<String, Any>, viewLog: JSONArray) {
        Logger.trace(
            LogLevel.INFO,
            "ViewUI.load",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject(), "user_info" to userInfo)
        )

        // Unlike NewsViewHandler, the trace comes before the view log here, and the request is
        // passed as the named viewRequest argument.
        ViewUI.addViewLog(
            activity.applicationContext, "ViewUI.load",
            result, viewLog, viewRequest = viewRequest
        )

        ThreadHelper.runOnUiThread(MapResultRunnable(callback, result, userInfo))
    }
}
