package com.fenvozo.auth

import android.app.Activity
import kotlin.jvm.internal.Ref

/**
 * Runs every registered callback with the same activity, in array order.
 */
class ActivityCallbackRunner(
    private val callbacks: Array<(Activity) -> Unit>,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        // The callbacks are the snapshot taken when this task was created
        for (callback in callbacks) {
            callback(activity)
        }
    }
}
