/*
 * Deferred action that delivers a fixed Result to a callback when run, so AuthUILinkResultHandler
 * can post it to the UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultCallbackRunner(
    private val callback: (Result) -> Unit,
    private val result: Result,
) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
