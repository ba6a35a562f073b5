package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// Callback that does nothing
internal object EmptyResultCallback3 : (Result) -> Unit {
    /**
     * Any result, including a failure, is dropped.
     */
    override fun invoke(result: Result) {
        // No-op
    }
}
