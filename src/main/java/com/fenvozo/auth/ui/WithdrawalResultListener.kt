package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * The withdrawal page reports from its script thread; the caller hears on the UI thread.
 */
internal class WithdrawalResultListener(private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        ThreadHelper.runOnUiThread { listener(result) }
    }
}
