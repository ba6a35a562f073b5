/*
 * Finishes an unlink request. If the fragment is no longer added, it stops at once; otherwise it
 * hides the progress indicator. On success, it shows a completion alert that runs
 * LinkCheckRunnable; on failure, it passes the result to OperationUI.handleResult with
 * EmptyResultCallback.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.guid.LinkFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class UnlinkResultHandler(
    private val fragment: LinkFragment,
    private val provider: Provider,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        // This check comes first, so no view work is done on a fragment that has left its host.
        if (fragment.isFragmentNotAdded()) return
        fragment.setProgressVisibility(View.GONE, true)
        if (result.isSuccessful) {
            fragment.completeSuccessfullyAlert(LinkCheckRunnable(fragment, provider))
        }
        else {
            OperationUI.handleResult(fragment, result, EmptyResultCallback)
        }
    }
}
