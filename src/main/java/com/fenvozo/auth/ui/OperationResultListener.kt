/*
 * Delivers a result to the callback pending in OperationUI. The slot is cleared before the
 * callback runs, so it fires at most once. The delivery is logged and posted to the UI thread, and
 * nothing happens when no callback is pending.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

object OperationResultListener : (Result) -> Unit {
    override fun invoke(result: Result) {
        OperationUI.callback?.let { callback ->
            OperationUI.callback = null
            Logger.trace(
                name = "OperationUI.getCallbackFun",
                tags = logTagList("handleResultListener"),
                params = mapOf("result" to result.toJSONObject())
            )
            ThreadHelper.runOnUiThread(ResultCallbackTask(callback, result))
        }
    }
}
