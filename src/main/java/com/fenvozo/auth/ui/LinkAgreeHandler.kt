/*
 * Handles the answer from the terms agreement step of an account link. It hides progress and stops
 * if the fragment is no longer added. Otherwise it removes isLink from the provider's map, then
 * takes one of three paths: it links on success, closes the screen on the close-all result, or
 * hands any other result to OperationUI.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class LinkAgreeHandler(
    private val fragment: LinkFragment,
    private val provider: Provider
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, agreeList: List<TermsOfServiceData>) {
        fragment.setProgressVisibility(View.GONE, true)
        // Progress is already hidden at this point, so the indicator clears even when the result
        // is dropped.
        if (fragment.isFragmentNotAdded()) {
            Logger.trace(
                LogLevel.ERROR,
                fragment.logTag + ".onViewCreated",
                logTagList("isFragmentNotAdded"))
            return
        }

        // The map is copied, edited and assigned back, so the provider's map is replaced whole
        // rather than changed in place.
        val newMap = provider.map.toMutableMap()
        newMap.remove("isLink")
        provider.map = newMap.toMap()

        if (result.isSuccessful) {

            fragment.doLink(provider, agreeList, result)

        } else if (result == EmailUI.closeAllResult) {

            fragment.popBackStack()
            fragment.listener?.invoke(result, null)
        } else {

            OperationUI.handleResult(fragment, result, IgnoreAgreeResult)
        }
    }
}
