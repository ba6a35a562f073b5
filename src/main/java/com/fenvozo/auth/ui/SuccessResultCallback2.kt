/*
 * Button callback that reports success to the stored handler whatever button code it receives.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessResultCallback2(private val resultHandler: StoredResultCallback) :
    (Int) -> (Unit) {
    override fun invoke(buttonCode: Int) {
        resultHandler.invoke(Result.successResult)
    }
}
