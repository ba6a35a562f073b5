/*
 * Finishes a terms save. It traces the Result at INFO level, records a TermsOfService log event
 * and delivers the Result to the caller's callback on the UI thread through
 * ResultDeliveryRunnable.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.TermsOfService

internal class TermsSaveResultHandler(
    private val context: Context,
    private val callback: ((Result) -> Unit)
) : ((Result) -> Unit) {

    override fun invoke(result: Result) {
        Logger.trace(
            level = LogLevel.INFO,
            tag = "MemberTermsOfService.save",
            tags = logTagList(LogTag.CALLBACK),
            params = mapOf("result" to result.toJSONObject())
        )

        TermsOfService.addLogEvent(
            context = context,
            name = "TermsOfService.save",
            result = result
        )

        // Logging stays on the thread that got the reply. Only the callback moves to the UI
        // thread, for success and failure alike.
        ThreadHelper.runOnUiThread(
            ResultDeliveryRunnable(
                callback = callback,
                result = result
            )
        )
    }
}
