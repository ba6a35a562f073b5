/*
 * Wraps a terms callback and forwards the result and list to it unchanged, on whatever thread
 * invokes it, with no logging.
 */
package com.fenvozo.auth

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

class TermsOfServiceListCallback(
    private val callback: (result: Result, termsList: List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {

    override fun invoke(result: Result, termsList: List<TermsOfServiceData>) {
        callback.invoke(result, termsList)
    }
}
