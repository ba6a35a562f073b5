/*
 * Holds a result and a terms list so the callback can be run later as a no-argument function,
 * receiving both exactly as they were captured.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

class TermsListDispatcher(
    private val callback: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val termsList: List<TermsOfServiceData>
) : () -> Unit {

    override fun invoke() {
        callback(result, termsList)
    }
}
