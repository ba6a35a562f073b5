/*
 * Traces a manage-devices result under the AuthUI.manageDevices tag, with the result as JSON, then
 * schedules the wrapped function with that result through ResultInvoker.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result

internal class ManageDevicesResultHandler(
    private val function: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Logger.trace(
            tag = "AuthUI.manageDevices",
            extraMap = mapOf("result" to result.toJSONObject()),
        )
        // The trace is written on the calling thread; only the callback goes to runOnUiThread.
        ThreadHelper.runOnUiThread(ResultInvoker(function, result))
    }
}
