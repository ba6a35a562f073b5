/*
 * Receives a community view's result and logs the call with its user info. It then records the
 * result and view logs through ViewUI.addViewLog using the application context. Finally it posts
 * the listener call to the UI thread via ResultCallbackTask, so the listener runs there whichever
 * thread delivered the result.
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

class CommunityResultCallback(
    private val activity: Activity,
    private val listener: (Result, Map<String, Any?>) -> Unit) : (Result, Map<String, String>, JSONArray) -> Unit {

    override fun invoke(result: Result, userInfo: Map<String, String>, viewLogs: JSONArray) {
        Logger.trace(LogLevel.INFO, "ViewUI.community", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "user_info" to userInfo))
        ViewUI.addViewLog(activity.applicationContext, "ViewUI.community", result, viewLogs)
        ThreadHelper.runOnUiThread(ResultCallbackTask(listener, result, userInfo))
    }
}
