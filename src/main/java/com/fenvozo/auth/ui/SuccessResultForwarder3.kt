/*
 * Reports Result.successResult to the wrapped callback whatever result arrives, failures included.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessResultForwarder3(
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        this.callback.invoke(Result.successResult)
    }
}
