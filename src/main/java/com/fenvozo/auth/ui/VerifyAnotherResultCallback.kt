/*
 * Handles the verify-another-email result: closing all or success pops the fragment and reports to
 * its listener with an empty map, while a cancel only logs a view event.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyAnotherFragment
import com.fenvozo.base.result.Result

internal class VerifyAnotherResultCallback(
    private val fragment: VerifyAnotherFragment
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(resultStatus: Result, ignored: Map<String, String>) {
        // The map argument is never read.
        if (resultStatus == EmailUI.closeAllResult || resultStatus.isSuccessful) {
            fragment.popBackStack()
            fragment.listener?.invoke(resultStatus, emptyMap())
            return
        }

        // Otherwise the new status is checked.
        if (resultStatus.isCanceled) {
            fragment.logEvent("view.request.verify.email.change")
        }
    }
}
