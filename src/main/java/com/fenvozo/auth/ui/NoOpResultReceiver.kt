package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Ignores the given result.
 */
internal object NoOpResultReceiver : (Result) -> Unit {
    /**
     * Empty body: failures and cancellations passed here are dropped silently.
     */
    override fun invoke(result: Result) {
    }
}
