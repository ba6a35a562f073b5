/*
 * Handles the result of asking for the verification email again, hiding progress before anything
 * else. When the fragment is no longer added, it only logs an error and touches no other fragment
 * state.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyConfirmFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class ReVerificationResultHandler(private val fragment: VerifyConfirmFragment) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.updateProgress(View.GONE, true)

        if (fragment.isFragmentNotAdded()) {
            Logger.trace(LogLevel.ERROR, "${fragment.logTag}.reVerificationSession", logTagList("isFragmentNotAdded"))
        } else if (result.isSuccessful) {
            // The new session replaces the stored one, and becomes an empty string when the result
            // carries no session in its user info.
            fragment.session = result.userInfo?.get("session") ?: ""
            EmailUI.showEmailReSentSuccessfully(fragment, IgnoreResultCallback2)
        } else {
            // Failures go through the shared operation handling, with VerifiedEmailCallback given
            // the failed result and the fragment for the follow-up.
            OperationUI.handleResult(fragment, result, VerifiedEmailCallback(result, fragment))
        }
    }
}
