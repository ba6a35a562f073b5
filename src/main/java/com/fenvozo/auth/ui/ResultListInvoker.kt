/*
 * Same binding as ResultListDispatchAction; TermsAgreeHandler2 uses this one to deliver its result
 * and terms list on the UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

internal class ResultListInvoker(
    private val function: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>,
) : () -> Unit {
    override fun invoke() {
        function.invoke(result, list)
    }
}
