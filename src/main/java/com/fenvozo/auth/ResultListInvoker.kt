/*
 * Captures a result and a terms-of-service list so the callback can later run as a parameterless
 * action.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class ResultListInvoker(
    private val callback: (Result, List<com.fenvozo.auth.termsofservice.TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val items: List<com.fenvozo.auth.termsofservice.TermsOfServiceData>
) : () -> Unit {
    override fun invoke() = callback.invoke(result, items)
}
