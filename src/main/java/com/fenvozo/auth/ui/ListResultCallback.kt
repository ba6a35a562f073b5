/*
 * Holds a terms-of-service result and list and delivers them to a callback when run, as a task
 * that TermsOfServiceAgreeHandler posts to the UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

internal class ListResultCallback(
    private val callback: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result, list)
    }
}
