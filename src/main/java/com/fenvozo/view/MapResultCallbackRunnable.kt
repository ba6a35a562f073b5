/*
 * Lets NewsViewHandler post delivery of a result and user info map to the UI thread.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

class MapResultCallbackRunnable(
    private val callback: (Result, Map<String, Any>) -> Unit,
    private val result: Result,
    private val userInfo: Map<String, Any>
) : () -> Unit {
    override fun invoke() {
        callback(result, userInfo)
    }
}
