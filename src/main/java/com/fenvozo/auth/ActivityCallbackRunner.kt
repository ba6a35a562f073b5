package com.fenvozo.auth

import android.app.Activity
import kotlin.jvm.internal.Ref

/**
 * Runs every registered callback with the same activity, in array order.
 */
class ActivityCallbackRunner(
    private val callbacks: Ref.ObjectRef<Array<(Activity) -> Unit>>,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        // The callbacks are read when run, not when this task is created
        for (callback in callbacks.element) {
            callback(activity)
        }
    }
}
