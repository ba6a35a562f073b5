/*
 * Handles an unlink result: it records a user log event tagged with the provider code, traces the
 * result under the user's tag, and then queues the caller's callback on the UI thread.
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

internal class UnlinkResultHandler(
    private val user: User,
    private val context: Context,
    private val provider: Provider,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        val applicationContext = context.applicationContext
        user.addLogEvent(applicationContext, "User.unlink", result, provider.providerCode)

        Logger.trace(
            LogLevel.INFO,
            message = "${user.tag}.unlink",
            logTags = logTagList(LogTag.CALLBACK),
            data = mapOf(
                "result" to result.toJSONObject()
            )
        )

        // Both records are made before delivery is queued, so the callback sees an already logged
        // result.
        ThreadHelper.runOnUiThread(UnlinkResultDispatch(callback, result))
    }
}
