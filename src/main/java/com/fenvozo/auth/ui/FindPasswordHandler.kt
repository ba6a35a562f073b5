/*
 * Receives a find-password result and records it both as an email log event and as an info trace
 * tagged as a callback. It then hands the same result to the callback on the UI thread.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class FindPasswordHandler(
    private val context: Context,
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Email.addLogEvent(context, "Email.findPassword", result)
        Logger.trace(LogLevel.INFO, "Email.findPassword", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
        // Logging runs on the calling thread; only the callback is moved to the UI thread.
        ThreadHelper.runOnUiThread(ResultCallbackTask3(callback, result))
    }
}
