/*
 * Handles the result of verifying a login for a LoginFragment. On success it collects the
 * non-empty birth, nation and email verify token from the result's user info. It then opens
 * registration with the terms list, choosing the link or plain flow by the fragment's isLink flag
 * and wiring in the matching result handler. Close-all and cancel are handled as in the other
 * handlers, and any other result goes to OperationUI.
 */
package com.fenvozo.auth.ui.email

import android.view.View
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.NoOpResultAction2
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

class LoginVerifyResultHandler(private val fragment: LoginFragment): (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        // This runs before the branch is chosen, so the progress indicator is hidden for every
        // outcome.
        fragment.setProgressVisibility(View.GONE, true)
        when {
            result.isSuccessful -> {
                val birth = result.userInfo?.get("birth") ?: ""
                val nation = result.userInfo?.get("nation") ?: ""
                val emailVerifyToken = result.userInfo?.get("email_verify_token") ?: ""

                // Only present, non-empty values are copied. For example, user info with nation
                // "KR", an empty birth and no token gives a map holding only nation.
                val map = mutableMapOf<String, String>()

                if (birth.isNotEmpty()) {
                    map["birth"] = birth
                }

                if (nation.isNotEmpty()) {
                    map["nation"] = nation
                }

                if (emailVerifyToken.isNotEmpty()) {
                    map["email_verify_token"] = emailVerifyToken
                }

                if (fragment.isLink) {
                    EmailUI.registerForLink(
                        fragment = fragment,
                        list = list,
                        listener = LinkLoginResultHandler(fragment),
                        userInfo = map
                    )
                } else {
                    EmailUI.register(
                        fragment =  fragment,
                        list = list,
                        listener = LoginResultHandler(fragment),
                        userInfo = map
                    )
                }
            }

            // The success branch is checked first, so a successful result never reaches this
            // check.
            result == EmailUI.closeAllResult -> {
                fragment.popBackStack()
                fragment.listener?.invoke(EmailUI.closeAllResult, mapOf())
            }

            result.isCanceled -> fragment.logEvent(LoginFragment.SGS_EMAIL_LOGIN_VIEW_EVENT)

            else ->
                OperationUI.handleResult(fragment, result, NoOpResultAction2())
        }

    }
}
