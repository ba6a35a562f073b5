/*
 * Logs the fragment's login view event when a result is canceled; other results and the info map
 * are ignored.
 */
package com.fenvozo.auth.ui.guid.email

import com.fenvozo.base.result.Result

internal class CancelHandler(private val fragment: LoginFragment) : Function2<Result, Map<String, String>?, Unit> {

    override fun invoke(status: Result, info: Map<String, String>?) {
        if (status.isCanceled) {
            fragment.logEvent(LoginFragment.loginViewEvent)
        }
    }
}
