/*
 * Reacts to the outcome of linking a provider from the link fragment. Success records a recent
 * login and shows a completion alert. The close-all result pops the screen and notifies the
 * listener, and other failures go to the generic result handler.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.guid.LinkFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class LinkFragmentResultHandler(private val fragment: LinkFragment, private val provider: Provider) : (Result) -> Unit {
    override fun invoke(result: Result) {
        // The spinner is hidden first, so it is cleared even when the fragment is no longer added.
        fragment.setProgressVisibility(View.GONE, true)
        if (fragment.isFragmentNotAdded()) {
            Logger.trace(LogLevel.ERROR, "${fragment.logTag}.link", logTagList("isFragmentNotAdded"))
            return
        }

        if (result.isSuccessful) {
            AccessToken.addRecentLogin(fragment.attachedContext, provider.providerType)
            fragment.completeSuccessfullyAlert(LinkProviderCheckTask(fragment, provider))
        } else if (result == EmailUI.closeAllResult) {
            fragment.popBackStack()
            fragment.listener?.invoke(result, null)
        } else {
            OperationUI.handleResult(fragment, result, IgnoredResultCallback)
        }
    }
}
