/*
 * Reacts to the list of term numbers returned by the gateway. A non-empty list triggers a second
 * fetch covering TermsOfService.stoveServiceId() and the configured service id; an empty list ends
 * the flow at once.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.TermsOfService
import org.json.JSONObject

internal class RegisterTermsListHandler(
    private val context: Context,
    private val callback: TermsFetchResultHandler
) : ((Result, List<Int>) -> Unit) {

    override fun invoke(result: Result, terms: List<Int>) {
        if (terms.isNotEmpty()) {
            val termsOfUseList =
                listOf(TermsOfService.stoveServiceId(), Constants.get(key = "service_id", defaultValue = ""))

            // The callback is reached later through TermsFetchResultHandler2, which keeps the term
            // numbers from this first reply.
            TermsOfService.fetchForRegisterInternal(
                context = context,
                services = termsOfUseList,
                listener = TermsFetchResultHandler2(
                    callback = callback,
                    terms = terms
                )
            )
        } else {
            // With no terms, the first Result is delivered with an empty list and no second fetch
            // is made.
            callback(result, emptyList())
        }
    }
}
