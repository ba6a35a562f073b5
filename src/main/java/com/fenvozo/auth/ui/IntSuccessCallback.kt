/*
 * Adapts an index callback, ignoring the index and always reporting the success result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class IntSuccessCallback(private val callback: SuccessNotifyCallback) : (Int) -> Unit {
    override fun invoke(index: Int) {
        callback(Result.successResult)
    }
}
