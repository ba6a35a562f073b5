/*
 * Handles the verify call's result for a VerifyFragment: hides progress, stops if the fragment
 * cannot take UI changes, then marks the email verified on success or passes the failure to
 * OperationUI.handleResult.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class VerifyResultCallback2(private val fragment: VerifyFragment) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.showProgress(View.GONE, isUserInteracted = true)
        // Progress is hidden before this check, so it stays hidden even when the result is
        // dropped.
        if (!fragment.isAdded || fragment.isStateSaved) {
            Logger.trace(LogLevel.ERROR, fragment.TAG + ".onViewCreated", logTagList("isFragmentNotAdded"))
            return
        }
        // Read before branching but used only on the success path.
        val session = result.userInfo?.get("session")
        if (result.isSuccessful) {
            EmailUI.verifiedEmail(fragment, fragment.email, session ?: "", false, VerifyResultHandler(fragment, result))
        } else {
            OperationUI.handleResult(fragment, result, EmailVerifiedHandler(fragment, result))
        }
    }
}
