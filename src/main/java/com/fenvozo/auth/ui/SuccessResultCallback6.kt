/*
 * Ignores the incoming result and always reports Result.successResult to the wrapped callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessResultCallback6(
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result){
        return callback(Result.successResult)
    }
}
