/*
 * Handles the identification-verification result: it traces the result and state, logs an event
 * through AuthUI, then posts the result and state to the callback on the UI thread.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class VerifyIdentificationCallback(
    private val activity: Activity,
    private val callback: (Result, String?) -> Unit
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, state: String?) {
        Logger.trace(
            level = LogLevel.INFO,
            function = "AuthUI.verifyIdentification",
            tags = logTagList(LogTag.CALLBACK),
            message = mapOf("result" to result.toJSONObject(), "state" to state)
        )

        AuthUI.logEvent(activity.applicationContext, "AuthUI.verifyIdentification", result)
        // Logging stays on the calling thread, and state may be null and is passed through
        // unchanged.
        ThreadHelper.runOnUiThread(ResultStringRunnable(callback, result, state))
    }
}
