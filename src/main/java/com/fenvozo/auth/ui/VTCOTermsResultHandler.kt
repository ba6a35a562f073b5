/*
 * Handles a terms-of-service outcome on VTCOLoginFragment after hiding its progress. Success pops
 * the screen and gives the listener success with the stored token. EmailUI.closeAllResult pops it
 * and passes that result with no token. A cancel only logs a view event, and other failures go to
 * OperationUI.handleResult.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class VTCOTermsResultHandler(
    private val fragment: VTCOLoginFragment,
    private val token: AccessToken?
) : (Result, List<*>) -> Unit {
    override fun invoke(result: Result, tosList: List<*>) {
        VTCOLoginFragment.setProgressVisibility(fragment, View.GONE)
        if (result.isSuccessful()) {
            VTCOLoginFragment.popBackStack(fragment)
            val l = fragment.listener
            if (l != null) l(Result.successResult, token, emptyMap())
        } else {
            when (result) {
                // Matched by equality before the cancel check, so this result always closes the
                // screen.
                EmailUI.closeAllResult -> {
                    VTCOLoginFragment.popBackStack(fragment)
                    val l = fragment.listener
                    if (l != null) l(EmailUI.closeAllResult, null, emptyMap())
                }
                else -> when {
                    // A cancel keeps the screen open and logs the link or sign-in view event,
                    // chosen by isLink.
                    result.isCanceled() -> {
                        VTCOLoginFragment.sendLogEvent(
                            fragment,
                            if (fragment.isLink) "view.vtco.link" else "view.vtco.signin"
                        )
                    }

                    else -> OperationUI.handleResult(fragment, result, IgnoreResultCallback7)
                }
            }
        }
    }
}
