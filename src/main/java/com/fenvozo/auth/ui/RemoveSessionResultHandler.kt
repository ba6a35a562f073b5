/*
 * Wraps the caller's callback for removing all sessions. It logs the result as an event and a
 * trace, then delivers it on the UI thread through RemoveSessionResultRunnable.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class RemoveSessionResultHandler(
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        Email.addLogEvent(context, "Email.removeAllSession", result)
        // No log level is passed here, unlike the other handlers, so Logger.trace's default
        // applies.
        Logger.trace(
            functionName = "Email.removeAllSession",
            logTagList = logTagList(LogTag.CALLBACK),
            params = mapOf("result" to result.toJSONObject())
        )

        ThreadHelper.runOnUiThread(RemoveSessionResultRunnable(callback, result))
    }
}
