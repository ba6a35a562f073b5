package com.fenvozo.member.auth

import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData

/**
 * Filters the terms list to only those whose sequence IDs are in the
 * caller-specified [seqList], then delegates to the result handler.
 */
internal class TermsFilterTask(
    private val termsData: List<TermsOfServiceData>,
    private val handler: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val seqList: List<Int>
) : () -> Unit {
    override operator fun invoke() {
        val list = ArrayList<TermsOfServiceData>()
        for (item in termsData) {
            // The output keeps termsData order and duplicates, not seqList order. An empty seqList
            // gives an empty list.
            if (seqList.contains(item.sequence)) {
                list.add(item)
            }
        }
        // The original result is passed on even when the filter drops every entry.
        handler(result, list)
    }
}
