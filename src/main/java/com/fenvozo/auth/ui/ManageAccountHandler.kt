/*
 * Reports an account-management result as an AuthUI log event and an info trace tagged as a
 * callback. It then delivers the unchanged result to the callback on the UI thread through
 * ResultDispatchTask3.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class ManageAccountHandler(
    private val activity: Activity,
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        AuthUI.logEvent(activity.applicationContext, "AuthUI.manageAccount", result)
        Logger.trace(LogLevel.INFO, "AuthUI.manageAccount", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
        ThreadHelper.runOnUiThread(ResultDispatchTask3(callback, result))
    }
}
