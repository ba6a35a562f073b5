/*
 * Handles the terms-of-service agree result. It records a log event holding the result as JSON and
 * traces the result with the agreed terms' sequence list. It then hands the result and list to the
 * callback on the UI thread.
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

internal class TermsOfServiceAgreeCallback(
    private val activity: Activity,
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, termsList: List<TermsOfServiceData>) {
        // terms of service agree
        val applicationContext = activity.applicationContext
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("result", result.toJSONObject())
        Log.add(
            applicationContext,
            LogEvent("TermsOfServiceUI.agree", null, null, null, jsonObject, null, false)
        )
        // The trace records only the sequence list from TermsOfServiceUI.getTermsSeqList, not the
        // full terms objects.
        Logger.trace(
            level = LogLevel.INFO,
            function = "${TermsOfServiceUI.tag}.agree",
            tags = logTagList(LogTag.CALLBACK),
            message = mapOf("result" to result.toJSONObject(), "terms_of_service_list" to TermsOfServiceUI.getTermsSeqList(termsList))
        )

        // Both logs run on the calling thread before the callback is posted, and the list is
        // passed on as received.
        ThreadHelper.runOnUiThread(ResultListRunnable(callback, result, termsList))
    }
}
