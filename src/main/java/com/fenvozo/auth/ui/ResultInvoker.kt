/*
 * Binds a result to a callback as a no-argument function; ManageDevicesResultHandler posts it to
 * the UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultInvoker(
    private val function: (Result) -> Unit,
    private val result: Result,
) : () -> Unit {
    override fun invoke() {
        function.invoke(result)
    }
}
