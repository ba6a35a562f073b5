/*
 * Wraps a terms fetch callback so each response is traced, recorded as a log event and then
 * delivered on the UI thread. The wrapper is itself the fetch callback, so the two logging steps
 * run on whichever thread invokes it.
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
 * Traces and logs the terms of service fetch result, then hands it to the callback
 * on the UI thread via [ResultListInvoker].
 */
internal class TermsFetchResultHandler(
    private val context: Context,
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {
    override operator fun invoke(result: Result, termsOfServiceList: List<TermsOfServiceData>) {
        // The terms are reduced through TermsOfService.getTermsSeqList before tracing, so the full
        // terms data is not traced.
        Logger.trace(
            logLevel = LogLevel.INFO,
            tag = "MemberTermsOfService.fetch",
            logTagList = logTagList(LogTag.CALLBACK),
            param = mapOf(
                "result" to result.toJSONObject(),
                "terms_of_service_list" to TermsOfService.getTermsSeqList(termsOfServiceList)
            )
        )
        TermsOfService.addLogEvent(
            context = context,
            name = "TermsOfService.fetch",
            result = result
        )
        // The consumer callback is wrapped in ResultListInvoker with the same result and list, so
        // it gets exactly what this handler was given, after both logging steps.
        ThreadHelper.runOnUiThread(
            ResultListInvoker(
                callback = callback,
                result = result,
                list = termsOfServiceList
            )
        )
    }
}
