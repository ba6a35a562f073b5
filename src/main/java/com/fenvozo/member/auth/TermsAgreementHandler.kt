/*
 * On success, marks every required terms entry as agreed in place, then passes the same list to
 * the callback. On failure the list is forwarded untouched.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData

internal class TermsAgreementHandler(val callback: (Result, List<TermsOfServiceData>) -> Unit) :
    (Result, List<TermsOfServiceData>) -> Unit {

    override operator fun invoke(result: Result, termsOfServiceDataList: List<TermsOfServiceData>) {
        if (result.isSuccessful) {
            // Optional entries keep whatever isAgreed value they already had.
            termsOfServiceDataList.forEach { data ->
                if (data.isRequired) {
                    data.isAgreed = true
                }
            }
        }

        callback.invoke(result, termsOfServiceDataList)
    }

}
