/*
 * Reports Result.successResult to the callback no matter which result arrives.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessOnlyCallback4(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback(Result.successResult)
    }
}
