/*
 * Receives fetched terms and traces the result with the requested sequence numbers rather than the
 * fetched list. It then schedules TermsOfServiceFilterRunnable on the UI-thread runner, which
 * reduces the list to those sequences before the TermsFetchHandler sees it.
 */
package com.fenvozo.auth

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class TermsOfServiceFetchInternal(
    private val terms: List<Int>,
    private val callback: TermsFetchHandler
) : (Result, List<TermsOfServiceData>) -> Unit {

    override fun invoke(result: Result, termsList: List<TermsOfServiceData>) {
        Logger.trace(
            message = "TermsOfService.fetchTermsOfUseInternal",
            tags = logTagList("fetchTermsOfUse"),
            params = mapOf("result" to result.toJSONObject(), "terms_of_service_list" to terms)
        )
        ThreadHelper.runOnUiThread(TermsOfServiceFilterRunnable(termsList, callback, result, terms))
    }
}
