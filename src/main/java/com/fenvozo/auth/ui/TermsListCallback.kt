/*
 * Decides, after fetching terms, whether the terms screen must be shown or the callback can be
 * answered directly.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.result.Result

internal class TermsListCallback(private val activity: Activity, private val callback: TermsOfServiceAgreeCallback) : (Result, List<TermsOfServiceData>?) -> Unit {
    override fun invoke(result: Result, fetched: List<TermsOfServiceData>?) {
        val list = fetched.orEmpty()
        // Sequences are joined only for a successful, non-empty fetch; sequences 3 and 7 give
        // "3,7", and otherwise the string is empty.
        val agreeSequences = if (result.isSuccessful && list.isNotEmpty()) list.map { it.sequence }.joinToString(",") else ""

        // The screen also opens when the current user is not marked age-verified, which includes
        // having no token, even if there is nothing to agree to.
        if (agreeSequences.isNotEmpty() || !((Auth.accessToken?.user?.verifiedAge) ?: false)) {
            // Duplicate service IDs are dropped before joining.
            val serviceIds = list.map { it.serviceId }.toSet().joinToString(",")
            TermsOfServiceUI.launchActivity(activity, serviceIds, null, null, agreeSequences, callback)
        } else {
            callback(result, listOf())
        }
    }
}
