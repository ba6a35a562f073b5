/*
 * Takes a result with a status string and posts a SuccessFlagDispatch to the UI thread, which
 * turns the status into a flag.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class StatusResultDispatcher(
    private val callback: EmailVerifiedFetchListener
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, status: String?) {
        ThreadHelper.runOnUiThread(SuccessFlagDispatch(status, callback, result))
    }
}
