/*
 * Completion wrapper for the device-management flow. It logs an event under the application
 * context, writes an INFO trace with the result as JSON, and then delivers the same result to the
 * wrapped callback through ResultInvokeAction.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class ManageDevicesCallback(
    private val activity: Activity,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        AuthUI.logEvent(activity.applicationContext, "AuthUI.manageDevices", result)
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.manageDevices",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject())
        )
        // Logging runs on the calling thread; only the delivery to the callback is moved to the UI
        // thread.
        ThreadHelper.runOnUiThread(ResultInvokeAction(callback, result))
    }
}
