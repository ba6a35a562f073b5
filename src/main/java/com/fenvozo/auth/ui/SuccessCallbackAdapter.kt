/*
 * Ignores which button was pressed and always forwards a success result to callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessCallbackAdapter(
    private val callback: ResultSuccessForwarder
) : (Int) -> Unit {
    override fun invoke(buttonIndex: Int) {
        callback(Result.successResult)
    }
}
