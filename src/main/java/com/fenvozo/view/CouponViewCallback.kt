/*
 * Traces a finished coupon view and forwards its result to the caller's listener. invoke logs at
 * INFO first and then stores the view logs through ViewUI.addViewLog, so tracing comes before
 * storage here, the reverse of the community callback.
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

internal class CouponViewCallback(
    val activity: Activity,
    val callback: (result: Result, userInfo: Map<String, Any?>) -> Unit
) : (Result, Map<String, Any?>, JSONArray) -> Unit {

    override fun invoke(result: Result, userInfo: Map<String, Any?>, viewLogs: JSONArray) {
        // 로그 기록
        val logLevel = LogLevel.INFO
        val tag = "ViewUI.coupon"
        val tags = logTagList(LogTag.CALLBACK)
        val data: Map<String, Any> = mapOf(
            "result" to result.toJSONObject(),
            "user_info" to userInfo
        )
        Logger.trace(logLevel, tag, tags, data)

        ViewUI.addViewLog(activity.applicationContext, "ViewUI.coupon", result, viewLogs)

        // The listener runs inside DeliverResultAction, which is queued after both logging steps
        // are done.
        ThreadHelper.runOnUiThread(DeliverResultAction(callback, result, userInfo))
    }
}
