/*
 * Handles the outcome of the terms-of-service step before linking a provider. It hides progress,
 * stops if the fragment is detached, and removes the "isLink" entry from the provider map. It then
 * links with the agreed terms on success, closes the screen on the email UI's close-all result, or
 * sends any other failure to the shared result UI.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.guid.LinkFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class LinkTermsResultHandler internal constructor(private val fragment: LinkFragment, private val provider: Provider) : (Result, List<TermsOfServiceData>) -> Unit {
    override operator fun invoke(result: Result, termsIdList: List<TermsOfServiceData>) {
        // Progress is hidden before the detached check, so it is cleared on every path.
        fragment.setProgressVisibility(View.GONE, true)

        if (fragment.isFragmentNotAdded()) {
            Logger.trace(LogLevel.ERROR, fragment.logTag + ".link", logTagList("isFragmentNotAdded"))
            return
        }

        val pvMap = provider.map.toMutableMap()
        // The entry is removed before any branch, so the link call below and later calls see the
        // map without it.
        pvMap.remove("isLink")
        provider.map = pvMap.toMap()

        if (result.isSuccessful) {
            fragment.doLink(provider, termsIdList, result)
            return
        }

        // The close-all check comes after success, so this result closes the screen and reports to
        // the listener with a null provider code instead of going to the result UI.
        if (result == EmailUI.closeAllResult) {
            fragment.popBackStack()
            fragment.listener?.invoke(result, null)
            return
        }

        OperationUI.handleResult(fragment, result, IgnoreResultCallback3)
    }
}
