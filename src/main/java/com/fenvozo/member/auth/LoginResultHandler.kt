/*
 * Completes a login in three steps: it records the Result in the given LoginHistory, traces it
 * with the token under the history's tag, and then passes both to the caller on the UI thread
 * through TokenCallbackTask.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class LoginResultHandler constructor(
    private val history: LoginHistory,
    private val context: Context,
    private val callback: (Result, AccessToken?) -> Unit
) : (Result, AccessToken?) -> Unit {

    override fun invoke(result: Result, credential: AccessToken?) {
        history.addLogEvent(context, result)
        // The history entry is written before the trace and the UI post. A null credential is
        // logged as a null access_token entry.
        Logger.trace(
            LogLevel.INFO,
            "${history.tag}.login",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "access_token" to credential?.toJSONObject()
            )
        )

        ThreadHelper.runOnUiThread(TokenCallbackTask(callback, result, credential))
    }
}
