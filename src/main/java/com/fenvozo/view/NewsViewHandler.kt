/*
 * Completion handler for the news view. It stores the supplied view log under the application
 * context, traces the result and user info, then posts delivery to the caller's callback on the UI
 * thread. ViewResultHandler calls it directly on failure with empty data, and registers it as
 * ViewUI.callback on success.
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

class NewsViewHandler(
    private val activity: Activity,
    private val callback: (Result, Map<String, Any>) -> Unit
) : (Result, Map<String, Any>, JSONArray) -> Unit {
    override fun invoke(result: Result, userInfo: Map<String, Any>, viewLog: JSONArray) {
        ViewUI.addViewLog(activity.applicationContext, "ViewUI.news", result, viewLog)
        Logger.trace(
            LogLevel.INFO,
            "ViewUI.news",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject(), "user_info" to userInfo)
        )
        ThreadHelper.runOnUiThread(MapResultCallbackRunnable(callback, result, userInfo))
    }
}
