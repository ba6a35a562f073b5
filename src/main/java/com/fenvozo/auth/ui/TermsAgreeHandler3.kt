/*
 * Handles the outcome of agreeing to terms during registration. It records a log event for the
 * provider and writes an info trace with the result JSON and the sequence list of the agreed
 * terms. Then it hands the result and the list to the callback on the UI thread.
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

internal class TermsAgreeHandler3(
    private val activity: Activity,
    private val provider: Provider,
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {

    override fun invoke(result: Result, agreedTermsOfService: List<TermsOfServiceData>) {
        TermsOfServiceUI.addLogEvent(
            activity.applicationContext,
            "TermsOfServiceUI.agreeForRegister",
            result,
            provider
        )
        Logger.trace(
            LogLevel.INFO,
            "${TermsOfServiceUI.tag}.agreeForRegister",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "terms_of_service_list" to TermsOfServiceUI.getTermsSeqList(agreedTermsOfService)
            )
        )

        // Dispatch goes through the UI thread helper, so the callback can touch views even when
        // this handler runs on a background thread.
        ThreadHelper.runOnUiThread(
            ResultListDispatchAction(
                callback,
                result,
                agreedTermsOfService
            )
        )
    }
}
