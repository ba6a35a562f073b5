package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class InitializeWithTokenHandler constructor(
    private val activity: Activity,
    private val identifier: String,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    /**
     * Works like InitializeResultHandler, but also tags the auth log with the identifier as its
     * version. The result is delivered through ResultCallbackTask on the UI thread.
     */
    override fun invoke(result: Result) {
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.initialize",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject())
        )

        Auth.addAuthLog(
            activity.applicationContext,
            "initialize",
            result,
            version = identifier
        )
        ThreadHelper.runOnUiThread(ResultCallbackTask(callback, result))
    }
}
