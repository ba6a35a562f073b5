/*
 * Wraps the terms agreement callback used during registration. Each result is added to the event
 * log, then traced with the sequence list of the agreed terms, and finally forwarded with the
 * unchanged list to the wrapped callback.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

class TermsAgreeCallback(
    private val context: Context,
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {

    override fun invoke(result: Result, termsList: List<TermsOfServiceData>) {
        // The event log entry carries only the result JSON; the terms list appears only in the
        // trace.
        val logValue = JSONObject()
        putIgnoreException(logValue, "result", result.toJSONObject())
        Log.add(
            context,
            LogEvent("TermsOfServiceUI.agreeForRegister", null, null, null, logValue, null, false)
        )
        Logger.trace(
            LogLevel.INFO,
            "${TermsOfServiceUI.tag}.agreeForRegister",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "terms_of_service_list" to TermsOfServiceUI.getTermsSeqList(termsList)
            )
        )
        // Only delivery moves to the UI thread, so both log records are written on the calling
        // thread before the callback runs.
        ThreadHelper.runOnUiThread {
            callback(result, termsList)
        }
    }
}
