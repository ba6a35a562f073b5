/*
 * Binds a listener to one result and its user info, giving a no-argument action for
 * ThreadHelper.runOnUiThread to run.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

internal class DeliverResultAction(
        val callback: (result: Result, userInfo: Map<String, Any?>) -> Unit,
        val result: Result,
        val userInfo: Map<String, Any?>
    ) : () -> Unit {

    override fun invoke() {
        callback(result, userInfo)
    }

}
