package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Keeps the result an alert was shown for; confirming the alert passes that result on.
 */
internal class StoredResultCallback(
    private val listener: (Result) -> Unit,
    private val result: Result
) : (Result) -> Unit {
    override fun invoke(ignored: Result) {
        listener(result)
    }
}
