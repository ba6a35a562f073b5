/*
 * Records a finished community view and then forwards its result to the caller's listener. invoke
 * stores the view logs with ViewUI.addViewLog, traces the result and user info at INFO, and only
 * then passes the listener, result and user info to ThreadHelper.runOnUiThread.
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

internal class CommunityViewCallback(
    val activity: Activity,
    val source: String?,
    val callback: (result: Result, userInfo: Map<String, Any?>) -> Unit
) : (Result, Map<String, Any?>, JSONArray) -> Unit {

    override fun invoke(result: Result, userInfo: Map<String, Any?>, viewLogs: JSONArray) {
        // The nullable source from the constructor is passed through here, with the null argument
        // filling the slot before it.
        ViewUI.addViewLog(activity.applicationContext, "ViewUI.community", result, viewLogs, null, source)

        // 로그 기록
        val logLevel = LogLevel.INFO
        val tag = "ViewUI.community"
        val tags = logTagList(LogTag.CALLBACK)
        val data: Map<String, Any> = mapOf(
            "result" to result.toJSONObject(),
            "user_info" to userInfo
        )
        Logger.trace(logLevel, tag, tags, data)


        // 콜백 실행 (UI 스레드 보장)
        ThreadHelper.runOnUiThread(ListenerResultRunnable(callback, result, userInfo))
    }
}
