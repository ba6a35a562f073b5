/*
 * Whatever result arrives, the wrapped callback receives Result.successResult in its place.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessForwarder(
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback.invoke(Result.successResult)
    }
}
