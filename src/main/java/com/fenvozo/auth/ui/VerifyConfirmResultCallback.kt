/*
 * Finishes the email verification confirm screen once the certified-email check returns. It
 * updates the fragment's progress first, and if the fragment is no longer added it only traces an
 * error. A failed check goes to OperationUI with CloseOnErrorHandler, and an uncertified email
 * shows the incomplete notice. A certified email either, for another address, removes the current
 * member's EMAIL login history and logs out, or marks the stored access token's user as verified,
 * before showing the matching success dialog.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyConfirmFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class VerifyConfirmResultCallback(private val fragment: VerifyConfirmFragment) :
    (Result, Boolean?, String?) -> (Unit) {
    override fun invoke(result: Result, certified: Boolean?, email: String?) {
        fragment.updateProgress(8, true)
        if (fragment.isFragmentNotAdded())
            Logger.trace(LogLevel.ERROR, "${fragment.logTag}.onViewCreated", logTagList("isFragmentNotAdded"))
        else if (result.isSuccessful) {
            if (certified == true) {
                if (fragment.isAnotherEmail) {
                    // Delete old EMAIL auth association
                    for (loginHistory in AccessToken.getLoginHistories(fragment.attachedContext)) {
                        // Only the first history with providerType 1 for the current member is
                        // deleted, and this search must run before logout because it reads the
                        // current token's member number.
                        if (loginHistory.providerType == 1 && loginHistory.memberNumber == Auth.accessToken?.user?.memberNumber) {
                            AccessToken.deleteLoginHistories(fragment.attachedContext, listOf(loginHistory))
                            break
                        }
                    }

                    // Log out
                    Auth.logout(fragment.attachedContext)

                    // isAnotherEmail is always true inside this branch, so the masked address is
                    // the one shown.
                    EmailUI.showAnotherEmailVerifySuccessfully(
                        fragment, if (fragment.isAnotherEmail) fragment.maskingEmail(fragment.email) else fragment.email, VerifyConfirmResultHandler(fragment)
                    )
                } else {
                    // Get the verified email and update it
                    Auth.accessToken?.let { accessToken ->
                        val userJsonObject = accessToken.user.toJSONObject()
                        // The token is rebuilt from JSON with verifiedEmail set to true in the
                        // user object and then saved; with no token nothing is saved, but the
                        // success dialog still appears.
                        Utils.updateAccessTokenJsonObject(userJsonObject, "verifiedEmail", true)

                        val accessTokenJsonObject = accessToken.toJSONObject()
                        putIgnoreException(accessTokenJsonObject, "user", userJsonObject)

                        val updatedAccessToken = AccessToken(accessTokenJsonObject)
                        Auth.setAccessToken(fragment.attachedContext, updatedAccessToken)
                    }
                    EmailUI.showEmailVerifySuccessfully(
                        fragment, EmailVerifySuccessAction(fragment)
                    )
                }
            } else {
                EmailUI.showEmailVerificationIncomplete(fragment, DiscardResultHandler)
            }
        } else
            OperationUI.handleResult(fragment, result, CloseOnErrorHandler(result, fragment)
            )
    }
}
