/*
 * Runs when initialization finishes. Auth.initializeCallback records the result first. Then an
 * auth log entry with data as the credential status is added with wait set, and the result is
 * traced. Last, the callback and result are handed to ThreadHelper.runOnUiThread inside a
 * ResultDeliveryRunnable.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class InitializeResultCallback(private val activity: Activity,
                                        private val data: String,
                                        private val callback: (Result) -> Unit) : (Result) -> Unit {

    override fun invoke(result: Result) {
        Auth.initializeCallback(activity, result)

        Auth.addAuthLog(activity.applicationContext, "initialize", result, wait = true, credentialStatus = data)
        Logger.trace(LogLevel.INFO, "Auth.initialize", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
        ThreadHelper.runOnUiThread(ResultDeliveryRunnable(callback, result))
    }
}
