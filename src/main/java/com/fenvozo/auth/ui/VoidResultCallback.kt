package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// Callback that does nothing
internal object VoidResultCallback : (Result) -> Unit {
    /**
     * Failures are dropped too; nothing is reported onward.
     */
    override fun invoke(it: Result) {
        // No-op
    }
}
