package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// Callback that ignores the result.
object IgnoreResultCallback2 : (Result) -> Unit {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    override fun invoke(result: Result) {
    }
}
