/*
 * Handles the change-password result: records it as an analytics event and an info trace, then
 * hands it to the caller's callback on the UI thread.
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

internal class ChangePasswordCallback(private val context: Context, private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Email.addLogEvent(context, "Email.changePassword", result)
        Logger.trace(LogLevel.INFO, "Email.changePassword", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))

        // Posting through ResultDispatchAction2 lets the caller touch views whatever thread this
        // invoke runs on.
        ThreadHelper.runOnUiThread(ResultDispatchAction2(callback, result))
    }
}
