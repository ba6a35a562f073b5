/*
 * Traces each fetch result at info level and then queues the caller's callback on the UI thread
 * with that same result.
 */
package com.fenvozo.auth

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import kotlin.collections.mapOf

internal class FetchResultHandler(
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Logger.trace(
            LogLevel.INFO,
            message = "Operation.fetch",
            logTags = logTagList(LogTag.CALLBACK),
            data = mapOf(
                "result" to result.toJSONObject()
            )
        )

        // Posted through ThreadHelper so the callback runs on the UI thread whatever thread
        // delivered the result.
        ThreadHelper.runOnUiThread(FetchResultDispatch(callback, result))
    }
}
