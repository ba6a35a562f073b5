/*
 * Wraps a register-game terms callback: the response is traced with its result and terms sequence
 * list, then the original callback is posted to the UI thread with the same arguments. It holds no
 * context, since nothing here needs one.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.TermsOfService
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData

/**
 * Minimal trace wrapper around a register-game terms fetch callback. Unlike the
 * register variant, it adds no log event.
 */
internal class TermsRegisterGameResultHandler(
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {
    override operator fun invoke(result: Result, termsOfServiceList: List<TermsOfServiceData>) {
        Logger.trace(
            logLevel = LogLevel.INFO,
            tag = "MemberTermsOfService.fetchForRegisterGame",
            logTagList = logTagList(LogTag.CALLBACK),
            param = mapOf(
                "result" to result.toJSONObject(),
                "terms_of_service_list" to TermsOfService.getTermsSeqList(termsOfServiceList)
            )
        )
        // The trace is logged before posting, so it comes ahead of any work the callback starts on
        // the UI thread.
        ThreadHelper.runOnUiThread { callback(result, termsOfServiceList) }
    }
}
