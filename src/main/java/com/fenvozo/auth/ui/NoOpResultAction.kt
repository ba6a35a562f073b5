/*
 * Discards any result; passed where OperationUI.handleResult requires a follow-up callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object NoOpResultAction : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
