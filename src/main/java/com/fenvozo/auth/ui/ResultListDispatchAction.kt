/*
 * Binds a result and a terms-of-service list to a two-argument callback, so a no-argument call
 * later passes both.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

internal class ResultListDispatchAction(
    private val function: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>,
) : () -> Unit {
    override fun invoke() {
        function.invoke(result, list)
    }
}
