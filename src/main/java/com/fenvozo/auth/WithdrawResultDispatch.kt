/*
 * Holds a withdraw result and its callback so delivery can run later as a task.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class WithdrawResultDispatch(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
