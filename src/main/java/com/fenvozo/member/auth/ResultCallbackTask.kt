/*
 * Binds a callback to a Result as a no-argument task that a thread helper can run later.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ResultCallbackTask constructor(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {

    override fun invoke() {
        callback.invoke(result)
    }
}
