/*
 * Records the outcome of agreeing to terms for registration as a log event and an INFO trace, then
 * passes the result and the checked terms to the caller's callback through TermsListDispatcher on
 * the UI thread. The log event gets the activity's application context rather than the activity.
 */
package com.fenvozo.auth.ui

import android.app.Activity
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

class TermsAgreeHandler(
    private val activity: Activity,
    private val callback: (Result, checkedTermsList: List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {

    override fun invoke(result: Result, checkedTermsList: List<TermsOfServiceData>) {
        val applicationContext = activity.applicationContext
        // The event payload holds only the result's JSON, under the "result" key.
        val payload = JSONObject().apply { putIgnoreException("result", result.toJSONObject()) }
        Log.add(
            applicationContext,
            LogEvent(
                "TermsOfServiceUI.agreeForRegister",
                actionParam = payload,
                immediately = false
            )
        )
        Logger.trace(
            logLevel = LogLevel.INFO,
            functionName = "${TermsOfServiceUI.tag}.agreeForRegister",
            logTagList = logTagList(LogTag.CALLBACK),
            params = mapOf(
                "result" to result.toJSONObject(),
                "terms_of_service_list" to TermsOfServiceUI.getTermsSeqList(
                    checkedTermsList
                )
            )
        )
        ThreadHelper.runOnUiThread(TermsListDispatcher(callback, result, checkedTermsList))
    }
}
