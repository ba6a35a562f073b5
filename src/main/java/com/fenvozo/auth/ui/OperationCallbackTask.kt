/*
 * Holds a result and, when run, passes it to OperationUI.callbackFun, so that call can be posted
 * as a task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class OperationCallbackTask(
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        OperationUI.callbackFun(result)
    }
}
