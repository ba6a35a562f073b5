/*
 * Relays a result to the activity, which stores a ManageDevicesRunnable wrapping it and then
 * finishes.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ActivityResultCallback(private val activity: AuthUIActivity) : (Result) -> Unit {
    override fun invoke(result: Result) {
        activity.setCallbackAndFinish(ManageDevicesRunnable(result))
    }
}
