/*
 * Wraps a register-flow terms callback in three steps on the calling thread: trace the result and
 * terms sequence list, record a log event named TermsOfService.fetchForRegister, and post the
 * callback to the UI thread with unchanged arguments.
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
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData

/**
 * Trace wrapper that runs the register-flow terms fetch callback on the UI thread.
 */
internal class TermsRegisterResultHandler(
    private val context: Context,
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {
    override operator fun invoke(result: Result, termsOfServiceList: List<TermsOfServiceData>) {
        Logger.trace(
            logLevel = LogLevel.INFO,
            tag = "MemberTermsOfService.fetchForRegister",
            logTagList = logTagList(LogTag.CALLBACK),
            param = mapOf(
                "result" to result.toJSONObject(),
                "terms_of_service_list" to TermsOfService.getTermsSeqList(termsOfServiceList)
            )
        )
        // The context held by this handler is used only for this log event.
        TermsOfService.addLogEvent(
            context = context,
            name = "TermsOfService.fetchForRegister",
            result = result
        )
        // The callback runs after both logging steps and is reached even when the result is
        // unsuccessful, since no outcome is checked.
        ThreadHelper.runOnUiThread { callback(result, termsOfServiceList) }
    }
}
