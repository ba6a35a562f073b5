/*
 * Handles the result of verifying another email address. If the fragment is still added, a success
 * confirms the typed address through EmailUI.verifiedEmail, and a failure goes to
 * OperationUI.handleResult. A detached fragment only produces an error trace.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyAnotherFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class VerifyAnotherResultHandler(private val fragment: VerifyAnotherFragment) :
    (Result) -> Unit {

    override fun invoke(result: Result) {
        // Progress is updated before the added check, so it also runs for a detached fragment.
        fragment.updateProgress(8, true)

        if (fragment.isFragmentNotAdded()) {
            Logger.trace(
                logLevel = LogLevel.ERROR,
                functionName = "${fragment.logTag}.onViewCreated",
                logTagList = logTagList("isFragmentNotAdded")
            )
        } else {
            // The session comes from the result's user info and may be absent, in which case an
            // empty string is passed on.
            val sessionToken = result.userInfo?.get("session")

            if (result.isSuccessful) {
                val emailAddress = fragment.binding?.emailEditText?.text.toString()

                EmailUI.verifiedEmail(
                    fragment = fragment,
                    email = emailAddress,
                    session = sessionToken ?: "",
                    isAnotherEmail = true,
                    listener = VerifyAnotherResultCallback(fragment)
                )
            } else {
                OperationUI.handleResult(
                    fragment,
                    result,
                    EmailVerifiedCallback(fragment, result)
                )
            }
        }
    }
}
