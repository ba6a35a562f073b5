/*
 * Handles terms fetched for game registration. It traces the result with the sequence list from
 * TermsOfService.getTermsSeqList, records a log event, then hands the result and the full,
 * unfiltered list to the caller through ThreadHelper's UI-thread runner.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class TermsOfServiceFetchCallback(
    private val context: Context,
    private val callback: (result: Result, termsList: List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {

    override fun invoke(result: Result, termsList: List<TermsOfServiceData>) {
        Logger.trace(
            LogLevel.INFO,
            "TermsOfService.fetchForRegisterGame",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "terms_of_service_list" to TermsOfService.getTermsSeqList(termsList)
            )
        )

        // The log event records only the result, not the terms list.
        TermsOfService.addLogEvent(context, "TermsOfService.fetchForRegisterGame", result)

        ThreadHelper.runOnUiThread(ResultListInvoker(callback, result, termsList))
    }
}
