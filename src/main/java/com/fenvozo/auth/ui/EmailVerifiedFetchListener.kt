/*
 * Handles the reply to an email-verification fetch. It writes an INFO trace and an Email log
 * event, then schedules VerifiedResultInvoker on the UI thread. That invoker calls the wrapped
 * callback with the same three values it received.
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

internal class EmailVerifiedFetchListener(private val context: Context, private val callback: (Result, Boolean?, String?) -> Unit) :
    (Result, Boolean?, String?) -> Unit {
    override fun invoke(result: Result, verified: Boolean?, publisherCode: String?) {
        // The trace records result and verified, but not publisherCode.
        Logger.trace(
            level = LogLevel.INFO,
            tag = "Email.fetchVerified",
            tagList = logTagList(LogTag.CALLBACK),
            extraData = mapOf("result" to result.toJSONObject(), "verified" to verified)
        )
        Email.addLogEvent(context, "Email.fetchVerified", result)
        // The callback gets publisherCode unchanged, even though the log entries omit it.
        ThreadHelper.runOnUiThread(VerifiedResultInvoker(callback, result, verified, publisherCode))
    }
}
