/*
 * Holds a result and terms-of-service list so the two-argument function can later run as a
 * no-argument callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

internal class ResultListDispatcher(private val function: ((Result, List<TermsOfServiceData>) -> (Unit)), private val result: Result, private val list: List<TermsOfServiceData>) : (() -> (Unit)) {
    override fun invoke() {
        function(result, list)
    }
}
