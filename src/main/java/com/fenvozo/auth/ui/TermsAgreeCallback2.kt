/*
 * Relays the outcome of agreeing to terms during game registration. It logs an event tagged with
 * the provider and traces the result together with the term sequence numbers at INFO level, then
 * posts a ResultListDispatcher so resultHandler receives the same result and list.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class TermsAgreeCallback2(
    private val activity: Activity,
    private val provider: Provider,
    private val resultHandler: (Result, List<TermsOfServiceData>) -> (Unit)
) : (Result, List<TermsOfServiceData>) -> (Unit) {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        TermsOfServiceUI.addLogEvent(activity.applicationContext, "TermsOfServiceUI.agreeForRegisterGame", result, provider)
        Logger.trace(
            LogLevel.INFO,
            "${TermsOfServiceUI.tag}.agreeForRegisterGame",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "terms_of_service_list" to TermsOfServiceUI.getTermsSeqList(list)
            )
        )
        // Logging runs on the calling thread; only the handler call is moved to the UI thread.
        ThreadHelper.runOnUiThread(ResultListDispatcher(resultHandler, result, list))
    }
}
