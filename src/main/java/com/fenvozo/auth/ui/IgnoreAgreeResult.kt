/*
 * A callback that does nothing, for callers that must pass one to OperationUI.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object IgnoreAgreeResult : (Result) -> Unit {

    override fun invoke(result: Result){
        return
    }

}
