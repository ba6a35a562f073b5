/*
 * Ignores the action value and always reports the success result to the wrapped forwarder.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessCallback(private val callback: SuccessResultForwarder5) : ((Int) -> (Unit)) {
    override fun invoke(action: Int) {
        callback.invoke(Result.successResult)
    }
}
