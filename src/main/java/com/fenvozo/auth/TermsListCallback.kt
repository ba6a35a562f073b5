/*
 * Continues a terms lookup. A non-empty list of mini terms starts a register-terms fetch for two
 * service ids, handing the list and listener to TermsOfServiceFetchInternal. An empty list reports
 * the incoming result, successful or not, with no terms.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

internal class TermsListCallback(
    private val context: Context, private val listener: TermsFetchHandler
) : (Result, List<Int>) -> Unit {
    override fun invoke(result: Result, miniTermsList: List<Int>) {
        if (miniTermsList.isNotEmpty()) {
            TermsOfService.fetchForRegisterInternal(
                context,
                listOf(TermsOfService.stoveServiceId(), Constants.get("service_id", "")),
                TermsOfServiceFetchInternal(miniTermsList, listener)
            )
        } else {
            listener.invoke(result, emptyList())
        }
    }

}
