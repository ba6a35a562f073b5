package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * The terms page reports from its script thread; the caller hears on the UI thread.
 */
internal class TermsListCallback2(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        ThreadHelper.runOnUiThread(TermsListDispatcher(listener, result, list))
    }
}
