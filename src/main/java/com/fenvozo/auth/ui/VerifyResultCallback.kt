/*
 * Handles the verify screen's result. Success or the close-all result leaves the screen if
 * possible and forwards the result and user info to the listener. A cancel only logs an event, and
 * any other failure is ignored.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyFragment
import com.fenvozo.base.result.Result

internal class VerifyResultCallback(private val fragment: VerifyFragment) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, userInfo: Map<String, String>) {
        if (result == EmailUI.closeAllResult || result.isSuccessful) {
            fragment.popBackStackIfPossible()
            fragment.listener?.invoke(result, userInfo)
        } else if (result.isCanceled) {
            fragment.logEvent("view.request.verify.email")
        }
    }
}
