/*
 * Passes each result and view request list straight to the wrapped callback, with no logging or
 * thread switch.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

class ResultListAdapter(
    private val callback: (Result, List<ViewRequest>) -> Unit
) : (Result, List<ViewRequest>) -> Unit {
    override fun invoke(result: Result, viewRequests: List<ViewRequest>) {
        callback(result, viewRequests)
    }
}
