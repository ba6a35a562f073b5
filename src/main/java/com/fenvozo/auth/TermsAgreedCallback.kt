/*
 * Wraps a terms callback so that, on success, every required term in the list is marked agreed in
 * place before the list is passed on. Failures pass the list through untouched.
 */
package com.fenvozo.auth

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

class TermsAgreedCallback(
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit{
    override fun invoke(result: Result, termsList: List<TermsOfServiceData>) {
        if (result.isSuccessful == true) {
            for(term in termsList) {
                if(term.isRequired == true) {
                    term.isAgreed = true
                }
            }
        }
        callback(result, termsList)
    }
}
