/*
 * Handles a withdraw result by tracing it at info level and writing an auth log under the same
 * event name, then queuing the caller's callback on the UI thread.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import kotlin.collections.mapOf

internal class WithdrawResultHandler(
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Logger.trace(
            LogLevel.INFO,
            message = "Auth.withdraw",
            logTags = logTagList(LogTag.CALLBACK),
            data = mapOf(
                "result" to result.toJSONObject()
            )
        )

        // Uses the same event name as the trace message, so both records of one withdraw can be
        // matched.
        Auth.addAuthLog(context = context, event = "Auth.withdraw", result = result)

        ThreadHelper.runOnUiThread(WithdrawResultDispatch(callback, result))
    }
}
