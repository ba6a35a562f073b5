/*
 * Receives a popup's outcome, records it and hands it to the caller: the view logs are stored
 * through ViewUI.addViewLog together with the popup id, the result and user info are traced, and
 * only then does the callback run on the UI thread.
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

/**
 * Handler for the popup result, user info and view logs.
 */
internal class PopupResultHandler constructor(
    private val activity: Activity,
    private val popupId: Int?,
    private val callback: (Result, Map<String, Any?>) -> Unit
) : (Result, Map<String, Any?>, JSONArray) -> Unit {
    override fun invoke(result: Result, userInfo: Map<String, Any?>, viewLogs: JSONArray) {
        // popupId may be null and is passed to addViewLog as it is, alongside the application
        // context.
        ViewUI.addViewLog(activity.applicationContext, "ViewUI.popup", result, viewLogs, popupId)
        Logger.trace(LogLevel.INFO, "ViewUI.popup", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "user_info" to userInfo))
        // Execute popup callback on the main thread
        ThreadHelper.runOnUiThread { callback.invoke(result, userInfo) }
    }
}
