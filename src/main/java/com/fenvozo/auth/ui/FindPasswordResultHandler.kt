/*
 * Logs the password-reset view event when the change-password flow ends canceled; the map argument
 * is ignored.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.base.result.Result

internal class FindPasswordResultHandler(private val fragment: ChangePasswordFragment) : ((Result, Map<String, String>) -> (Unit)) {
    override fun invoke(result: Result, m: Map<String, String>) {
        // Success and error results fall through without logging.
        if (result.isCanceled) {
            fragment.logEvent("view.settings.account.reset.pw")
        }
    }
}
