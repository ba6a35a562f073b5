/*
 * Forwards each result to a ManageDevicesCallback2 target on the UI thread by posting a
 * ResultCallbackRunnable2 through ThreadHelper.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class UiThreadResultHandler(
    private val target: ManageDevicesCallback2
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        ThreadHelper.runOnUiThread(ResultCallbackRunnable2(target, result))
    }
}
