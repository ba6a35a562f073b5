/*
 * Reacts to the outcome of a join request started from NewLoginFragment. On success it records the
 * provider as recently used, then either hands the token to the fragment's post-login step or goes
 * through device setup before notifying the fragment's listener. On a captcha-required error it
 * shows the captcha with a RegisterSubmitHandler2 that receives the same constructor values, so a
 * retry shares these Ref holders. Any other error goes to OperationUI with a callback that ignores
 * the reply.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Provider
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import kotlin.jvm.internal.Ref

internal class JoinResultHandler(
    private val provider: Provider,
    private val fragment: NewLoginFragment,
    private val accountList: List<TermsOfServiceData>,
    private val sessionRef: Ref.ObjectRef<String>,
    private val tokenRef: Ref.ObjectRef<String>,
    private val errorRef: Ref.ObjectRef<String>,
    private val fromNormalLogin: Boolean
) : (Result, AccessToken?) -> Unit {
    override fun invoke(joinResult: Result, joinToken: AccessToken?) {
        // Progress is hidden before any branch, so every outcome leaves the spinner off.
        fragment.setProgressVisibility(View.GONE)
        if (joinResult.isSuccessful) {
            // While the fragment reports a login in progress, the StoveAppProvider type is
            // recorded instead of the constructor's provider.
            if (fragment.isLoginInProgress) {
                AccessToken.addRecentLogin(fragment.attachedContext, StoveAppProvider().providerType)
            } else {
                AccessToken.addRecentLogin(fragment.attachedContext, provider.providerType)
            }
            if (fromNormalLogin) {
                fragment.handlePostLogin(joinToken)
            } else {
                // The device check runs unless the constant device_setup_exemption is true
                // (default false); an unverified device goes to manageDevices with
                // NewLoginCloseHandler, and the listener is not called on that path.
                if (!Constants.get("device_setup_exemption", false) && !AuthUI.verifiedDevice()) {
                    AuthUI.manageDevices(fragment, null, NewLoginCloseHandler(fragment))
                } else {
                    fragment.popBackStack()
                    // The listener may be null, in which case nothing is notified; otherwise it
                    // gets success, the token and an empty map.
                    fragment.listener?.invoke(Result.successResult, joinToken, emptyMap())
                }
            }
        } else {
            when (joinResult.errorCode) {
                Operation.RequiredCaptchaCode -> {
                    fragment.setCaptchaEventParameter(joinResult, provider, false)
                    fragment.showCaptcha(false, RegisterSubmitHandler2(provider, fragment, accountList, sessionRef, tokenRef, errorRef, fromNormalLogin))
                }
                else -> {
                    OperationUI.handleResult(
                        fragment,
                        joinResult,
                        IgnoreResultCallback5
                    )
                }
            }
        }
    }
}
