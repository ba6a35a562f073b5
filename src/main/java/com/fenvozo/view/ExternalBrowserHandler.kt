/*
 * Handles the final result of opening an external browser. It records a view log with an empty
 * JSONArray of entries and traces the result at INFO under the CALLBACK tag, then hands the result
 * to the caller's callback. TokenExchangeHandler reports each of its outcomes through this
 * handler.
 */
package com.fenvozo.view

import android.app.Activity

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

import org.json.JSONArray

class ExternalBrowserHandler(
    private val activity: Activity,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        val applicationContext = activity.applicationContext
        ViewUI.addViewLog(
            applicationContext,
            "ViewUI.openExternalBrowser",
            result,
            JSONArray()
        )
        Logger.trace(
            LogLevel.INFO,
            "ViewUI.openExternalBrowser",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject())
        )
        // Both logging steps run on the calling thread. Only the callback is posted to the UI
        // thread, wrapped in ResultFunctionRunnable.
        ThreadHelper.runOnUiThread(
            ResultFunctionRunnable(
                callback,
                result
            )
        )
    }
}
