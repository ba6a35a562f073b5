/*
 * Calls the listener with true only when status equals "success", passing null as the last
 * argument.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessFlagDispatch(
    private val status: String?,
    private val callback: EmailVerifiedFetchListener,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        // A null status gives false rather than throwing, because the nullable equals is used.
        if (status.equals("success")) {
            callback.invoke(result, true, null)
        } else {
            callback.invoke(result, false, null)
        }
    }
}
