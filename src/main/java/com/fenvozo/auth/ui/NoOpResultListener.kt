/*
 * Discards any result; ThirdPartyLoginHandler passes it to OperationUI.handleResult as follow-up.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object NoOpResultListener : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
