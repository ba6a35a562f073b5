/*
 * Handles the outcome of an AuthUI link attempt. It records an event through AuthUI.addLogEvent
 * and traces the result and provider code at INFO with a CALLBACK tag. It then delivers the Result
 * to the caller's callback on the UI thread via ResultCallbackRunner.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class AuthUILinkResultHandler(
    private val activity: Activity,
    private val callback: (Result) -> Unit,
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, providerCode: String?) {
        AuthUI.addLogEvent(activity.applicationContext, "AuthUI.link", result, providerCode)
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.link",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject(), "provider_code" to providerCode),
        )
        // Logging runs on the calling thread first; only the callback is moved to the UI thread.
        ThreadHelper.runOnUiThread(ResultCallbackRunner(callback, result))
    }
}
