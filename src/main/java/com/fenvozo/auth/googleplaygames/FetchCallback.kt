/*
 * Handles a linked-account fetch response: it traces the session id, records a log event with the
 * result, and then hands the result and array to the caller's callback on the UI thread through
 * FetchResultRunner.
 */
package com.fenvozo.auth.googleplaygames

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONArray

internal class FetchCallback(
    private val provider: GPGProvider,
    private val context: Context,
    private val callback: (Result, JSONArray) -> Unit,
): (Result, JSONArray) -> Unit {
    override fun invoke(result: Result, jsonArray: JSONArray) {
        Logger.trace(LogLevel.INFO, GPGProvider.TAG + ".fetch", logTagList(LogTag.CALLBACK), mapOf("session_id" to provider.sessionId))
        GPGProvider.addLogEvent(context, "GPGProvider.fetch", result)
        // Logging runs on the calling thread, and only the caller's callback is moved to the UI
        // thread.
        ThreadHelper.runOnUiThread(FetchResultRunner(callback, result, jsonArray))
    }
}
