/*
 * Final step of push registration: traces the result, records it as a Push.registerPush log event,
 * then hands it to the caller on the UI thread.
 */
package com.fenvozo.push.firebase

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class RegisterPushResultHandler(
    private val firebase: Firebase,
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        Logger.trace(LogLevel.INFO, "${firebase.tag}.registerPush", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
        firebase.addLogEvent(context, "Push.registerPush", result)
        // Callers get the result on the UI thread, whatever thread this ran on.
        ThreadHelper.runOnUiThread(ResultCallbackRunnable(callback, result))
    }
}
