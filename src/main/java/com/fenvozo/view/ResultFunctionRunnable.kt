/*
 * Lets ExternalBrowserHandler post one result to its callback on the UI thread.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

class ResultFunctionRunnable(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
