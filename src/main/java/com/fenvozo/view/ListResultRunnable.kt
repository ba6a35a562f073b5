/*
 * Holds a result and request list so that FetchNewsHandler can post their delivery to the UI
 * thread.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

class ListResultRunnable(
    private val callback: (Result, List<ViewRequest>) -> Unit,
    private val result: Result,
    private val list: List<ViewRequest>
) : () -> Unit {
    override fun invoke() {
        callback(result, list)
    }
}
