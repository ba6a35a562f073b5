/*
 * Holds a callback and a result and makes the call when run, so it can be posted to another
 * thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultDispatchTask2(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {

    override fun invoke(){
        return callback(result)
    }
}
