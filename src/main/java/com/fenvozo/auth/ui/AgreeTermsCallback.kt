/*
 * Decides, after terms of service are fetched, whether the agreement screen must be shown. A
 * failed result or a null or empty list gives an empty sequence string. Users without a verified
 * age, including the case of no access token, always see the screen; verified users see it only
 * when sequences exist. If the fragment is no longer added, the handler gets a canceled result.
 * Otherwise the screen opens with the handler as listener. When no screen is needed, the handler
 * gets the original result and an empty list.
 */
package com.fenvozo.auth.ui

import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.result.Result

internal class AgreeTermsCallback(
    private val fragment: Fragment,
    private val callback: TermsOfServiceAgreeHandler
) : (Result, List<TermsOfServiceData>?) -> Unit {
    override fun invoke(result: Result, fetched: List<TermsOfServiceData>?) {
        val terms = fetched.orEmpty()
        // Example: terms with sequences 3 and 7 give "3,7".
        val sequenceString = if (result.isSuccessful.not() || terms.isEmpty()) {
            ""
        } else {
            terms.map { it.sequence }
                .joinToString(",")
        }
        val verifiedAge = Auth.accessToken?.user?.verifiedAge ?: false
        val needAgreeAge = if (verifiedAge) {
            sequenceString.isNotEmpty()
        } else {
            true
        }

        if (needAgreeAge) {
            if (TermsOfServiceUI.isFragmentNotAdded(fragment)) {
                callback.invoke(Result.canceledResult, emptyList())
                return
            }
            // The game's own service id is appended when the terms do not already contain it.
            val servicesId = terms.map { it.serviceId }
                .toSet()
                .joinToString(",")
                .let {
                    val topServiceId = Constants.get("service_id", "")
                    when {
                        it.isBlank() -> topServiceId
                        // Example: with the constant service id "A", ids "B,C" become "B,C,A",
                        // while "B,A" is kept unchanged.
                        it.split(',').any { split -> split.trim() == topServiceId } -> it
                        else -> "$it,$topServiceId"
                    }
                }
            Logger.trace(
                LogLevel.DEBUG,
                "${TermsOfServiceUI.tag}.agreeInternal",
                map = mapOf("servicesId" to servicesId, "verifiedAge" to verifiedAge)
            )
            TermsOfServiceUI.showInFragment(
                fragment,
                servicesId,
                null,
                null,
                sequenceString,
                callback
            )
            return
        }
        callback.invoke(result, emptyList())
    }

}
