/*
 * Turns any button press into a success result sent to callback, ignoring the index.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessCallbackDelegate(
    private val callback: SuccessResultForwarder2
) : (Int) -> Unit {
    override fun invoke(buttonIndex: Int) {
        callback(Result.successResult)
    }
}
