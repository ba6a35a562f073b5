/*
 * Completes an account switch by tracing and logging the result, then forwards it to the callback
 * on the UI thread via ResultDispatch.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class SwitchAccountHandler(
    private val activity: Activity,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.switchAccount",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject())
        )
        AuthUI.logEvent(activity.applicationContext, "AuthUI.switchAccount", result)
        // Both logging calls run on the calling thread before the callback is posted, so the
        // callback always comes after them.
        ThreadHelper.runOnUiThread(ResultDispatch(callback, result))
    }
}
