/*
 * Receives the terms fetched for registration and traces them. It then posts a TermsFilterTask to
 * the UI thread carrying the fetched data, the term numbers from the earlier gateway call, the
 * original callback and this fetch's Result.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData

internal class TermsFetchResultHandler2(
    private val callback: TermsFetchResultHandler,
    private val terms: List<Int>
) : ((Result, List<TermsOfServiceData>) -> Unit) {

    override fun invoke(result: Result, termsSequenceList: List<TermsOfServiceData>) {
        Logger.trace(
            tag = "MemberTermsOfService.fetchTermsOfUseInternal",
            tags = logTagList("fetchTermsOfUse"),
            params = mapOf(
                "result" to result.toJSONObject(),
                "terms_sequence_list" to termsSequenceList
            )
        )

        // The term numbers come from this handler's constructor, so the second fetch's reply stays
        // paired with the list that started it.
        ThreadHelper.runOnUiThread(
            TermsFilterTask(
                termsData = termsSequenceList,
                seqList = this@TermsFetchResultHandler2.terms,
                handler = callback,
                result = result
            )
        )
    }
}
