/*
 * Handles the result of agreeing to terms of service for registration. It logs an event for the
 * provider when the fragment still has a context, and traces the result with the sequence list
 * from TermsOfServiceUI.getTermsSeqList. It then delivers the same result and list to the wrapped
 * function on the UI thread through ResultListInvoker.
 */
package com.fenvozo.auth.ui

import androidx.fragment.app.Fragment
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class TermsAgreeHandler2(
    private val fragment: Fragment,
    private val provider: Provider,
    private val function: (Result, List<TermsOfServiceData>) -> Unit,
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(
        result: Result,
        list: List<TermsOfServiceData>,
    ) {
        // The context is null if the fragment is detached, so only the log event is skipped then.
        val context = fragment.context
        if (context != null) {
            TermsOfServiceUI.addLogEvent(context, "TermsOfServiceUI.agreeForRegister", result, provider)
        }
        // The trace is written whether or not the fragment is attached, unlike the log event
        // above.
        Logger.trace(
            LogLevel.INFO,
            "${TermsOfServiceUI.tag}.agreeForRegister",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject(), "terms_of_service_list" to TermsOfServiceUI.getTermsSeqList(list)),
        )
        // The result and list are handed on exactly as received; nothing is filtered or copied
        // here.
        ThreadHelper.runOnUiThread(ResultListInvoker(function, result, list))
    }
}
