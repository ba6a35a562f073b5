/*
 * Does the same for a three-value result. The arguments are captured in a UiThreadCallbackRunnable
 * and handed to ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class UiThreadTripleCallback(private val callback: EmailVerifiedFetchListener) : (Result, Boolean?, String?) -> Unit {
    override fun invoke(result: Result, verified: Boolean?, email: String?) {
        ThreadHelper.runOnUiThread(UiThreadCallbackRunnable(callback, result, verified, email))
    }
}
