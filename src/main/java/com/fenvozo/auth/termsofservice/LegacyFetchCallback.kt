package com.fenvozo.auth.termsofservice

import com.fenvozo.base.result.Result

/**
 * Turns the legacy member module's terms list into this package's TermsOfServiceData through their
 * shared JSON form, then calls the listener. Items that TermsOfServiceData.from rejects are dropped.
 */
internal class LegacyFetchCallback(
    private val listener: (Result, List<TermsOfServiceData>?) -> Unit
) : (Result, List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>) {
        listener(result, list.mapNotNull { TermsOfServiceData.from(it.toJSONObject()) })
    }
}
