/*
 * Completes a manage-devices flow. It logs an AuthUI event and an INFO callback trace containing
 * the result, then forwards that same result unchanged to the caller.
 */
package com.fenvozo.auth.ui

import androidx.fragment.app.Fragment
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class ManageDevicesCallback2(private val fragment: Fragment, private val callback: (Result) -> Unit) :
    (Result) -> Unit {
    override fun invoke(result: Result) {
        // requireContext throws if the fragment is no longer attached, so this callback must fire
        // while the fragment still is.
        AuthUI.logEvent(fragment.requireContext(), "AuthUI.manageDevices", result)

        Logger.trace(
            LogLevel.INFO,
            "AuthUI.manageDevices",
            LogTag.CALLBACK.logTagList(),
            mapOf("result" to result.toJSONObject())
        )
        // The caller's callback is posted to the UI thread via ResultDispatchAction3, after both
        // log calls.
        ThreadHelper.runOnUiThread(ResultDispatchAction3(callback, result))
    }
}
