/*
 * Passes the handler the original result and only those fetched terms whose sequence was
 * requested, keeping the fetch order.
 */
package com.fenvozo.auth

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

internal class TermsOfServiceFilterRunnable(
    private val terms: List<TermsOfServiceData>,
    private val callback: TermsFetchHandler,
    private val result: Result,
    private val termsSequences: List<Int>
) : () -> Unit {

    override fun invoke() {
        // Keep only the terms whose sequence was requested
        val filteredList = mutableListOf<TermsOfServiceData>()
        for (term in terms) {
            // This is a linear scan, and duplicates in the fetched list are kept. For example,
            // requested [2, 5] over fetched sequences 5, 3, 2 yields 5 then 2.
            if (termsSequences.contains(term.sequence)) {
                filteredList.add(term)
            }
        }
        callback(result, filteredList)
    }
}
