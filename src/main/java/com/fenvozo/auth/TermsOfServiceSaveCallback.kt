/*
 * Runs when terms-of-service saving finishes: the result is traced and logged through
 * TermsOfService.addLogEvent, then the callback is handed to ThreadHelper.runOnUiThread inside a
 * ResultDispatchRunnable.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class TermsOfServiceSaveCallback(private val context: Context, private val callback: (Result) -> Unit) : (Result) -> Unit {

    override fun invoke(result: Result) {
        Logger.trace(LogLevel.INFO, "TermsOfService.save", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
        TermsOfService.addLogEvent(context, "TermsOfService.save", result)
        ThreadHelper.runOnUiThread(ResultDispatchRunnable(callback, result))
    }
}
