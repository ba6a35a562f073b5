/*
 * Defers a callback with a result and its terms-of-service list, so the pair can be posted to the
 * UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

internal class ResultListRunnable(
    private val callback: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : () -> Unit {
    override fun invoke() {
        callback(result, list)
    }
}
