/*
 * Completes a request to verify another e-mail address. It records a log event and an INFO trace
 * that includes the session. It then hands the result to the callback on the UI thread through
 * ResultDispatchRunnable. A non-null session goes into userInfo under "session"; a null session
 * leaves userInfo null.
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

class VerifyAnotherCallback(
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, session: String?) {
        Email.addLogEvent(context, "Email.verifyAnother", result)
        Logger.trace(
            LogLevel.INFO,
            "Email.verifyAnother",
            logTagList(
                LogTag.CALLBACK
            ),
            map = mapOf("result" to result.toJSONObject(), "session" to session)
        )
        val extras = session?.let {
            mapOf("session" to it)
        }
        ThreadHelper.runOnUiThread(
            ResultDispatchRunnable(
                callback = callback,
                result = result,
                extras = extras
            )
        )

    }
}
