/*
 * Captures a listener with its result and user info so the call can be queued and run later
 * without arguments.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

internal class DeliverMappedResultAction(
    val callback: (result: Result, userInfo: Map<String, Any?>) -> Unit,
    val result: Result,
    val userInfo: Map<String, Any?>
) : () -> Unit {

    override fun invoke() {
        this.callback(result, userInfo)
    }

}
