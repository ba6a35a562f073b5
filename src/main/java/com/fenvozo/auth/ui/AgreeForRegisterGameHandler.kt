/*
 * Forwards the outcome of agreeing to terms of service for game registration. When invoked, it
 * first records a log event, which needs the fragment's context and is skipped without one. It
 * then writes an INFO trace with the result and the terms' sequence list. Last, it hands the same
 * result and terms to the wrapped callback on the UI thread.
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

class AgreeForRegisterGameHandler(
    private val fragment: Fragment,
    private val provider: Provider,
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, terms: List<TermsOfServiceData>) {
        // The context is null if the fragment is detached, so only the log event is
        // skipped then.
        val context = fragment.context
        if (context != null) {
            TermsOfServiceUI.addLogEvent(context, "TermsOfServiceUI.agreeForRegisterGame", result, provider)
        }
        Logger.trace(
            LogLevel.INFO,
            "${TermsOfServiceUI.tag}.agreeForRegisterGame",
            logTagList(LogTag.CALLBACK),
            map = mapOf("result" to result.toJSONObject(), "terms_of_service_list" to TermsOfServiceUI.getTermsSeqList(terms))
        )
        // The callback runs only after both logging steps and on the UI thread, so the caller may
        // touch views inside it.
        ThreadHelper.runOnUiThread { callback.invoke(result, terms) }
    }
}
