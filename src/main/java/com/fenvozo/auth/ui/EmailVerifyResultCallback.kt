/*
 * Handles an email verification outcome. It records a log event and an INFO trace for
 * "Email.verify" on the calling thread, then posts a ResultWithMapCallback to the UI thread so
 * resultHandler receives the result with the session key attached.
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

internal class EmailVerifyResultCallback(
    private val context: Context,
    private val resultHandler: (Result) -> (Unit)
) : (Result, String?) -> (Unit) {
    override fun invoke(result: Result, sessionKey: String?) {
        Email.addLogEvent(context, "Email.verify", result)
        Logger.trace(LogLevel.INFO, "Email.verify", logTagList(LogTag.CALLBACK), mapOf(
            "result" to result.toJSONObject()
        ))
        // A non-null session key becomes userInfo {"session": key}; a null key leaves userInfo
        // null.
        ThreadHelper.runOnUiThread(ResultWithMapCallback(resultHandler, result, sessionKey?.let { mapOf("session" to sessionKey) }))
    }
}
