package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// Callback that ignores the result.
object ChangePasswordErrorHandler : (Result) -> Unit {
    /**
     * Passed to OperationUI.handleResult when nothing should follow the error.
     */
    override fun invoke(result: Result) {
    }
}
