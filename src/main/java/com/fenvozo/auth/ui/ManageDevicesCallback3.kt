/*
 * Traces a manage-devices result as JSON under AuthUI.manageDevices, then posts
 * ResultCallbackTask4, built from the callback and result, to the UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result

class ManageDevicesCallback3(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Logger.trace(name = "AuthUI.manageDevices", params = mapOf("result" to result.toJSONObject()))
        ThreadHelper.runOnUiThread(ResultCallbackTask4(callback, result))
    }
}
