/*
 * Handles the result of terms-of-service agreement. It records a log event and traces the result
 * along with the agreed terms' sequence list. It then passes the result and list to the callback
 * on the UI thread.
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

internal class TermsOfServiceAgreeHandler(
    private val context: Context,
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        val data = JSONObject()
        data.putIgnoreException("result", result.toJSONObject())
        Log.add(
            context,
            LogEvent(
                "TermsOfServiceUI.agree",
                data = data,
                sendImmediately = false
            )
        )
        // The trace carries the output of TermsOfServiceUI.getTermsSeqList(list) instead of the
        // raw list objects.
        Logger.trace(
            LogLevel.INFO,
            TermsOfServiceUI.tag + ".agree",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "terms_of_service_list" to TermsOfServiceUI.getTermsSeqList(list)
            )
        )
        // The callback receives the same list that was traced, and always runs on the UI thread
        // after both logging calls.
        ThreadHelper.runOnUiThread(ListResultCallback(callback, result, list))
    }
}
