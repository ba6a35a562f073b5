/*
 * Handles the result of a join request on the VTCO login screen. On success it either runs only
 * the post-login step or checks the device setup. It opens device management unless the device is
 * exempt or verified; otherwise it pops the fragment and reports success with the token. A
 * captcha-required error shows the captcha, with a submit handler that gets every captured value
 * so registration can be retried. Other errors go to OperationUI.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Provider
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import kotlin.jvm.internal.Ref

internal class VtcoJoinCallback(
    private val provider: Provider,
    private val loginFragment: VTCOLoginFragment,
    private val termsList: List<TermsOfServiceData>,
    private val birth: Ref.ObjectRef<String?>,
    private val nation: Ref.ObjectRef<String?>,
    private val emailVerifyToken: Ref.ObjectRef<String?>,
    private val postLoginOnly: Boolean
) : (Result, AccessToken?) -> Unit {

    override operator fun invoke(joinResult: Result, token: AccessToken?) {
        loginFragment.setProgressVisibility(View.GONE)

        if (joinResult.isSuccessful()) {
            // 회원가입 성공
            if (postLoginOnly) {
                loginFragment.handlePostLogin(token)
            } else {
                // 기기 등록이 면제되지 않았고 인증된 기기가 아니면 기기 관리 화면을 띄운다
                if (!Constants.get<Boolean>("device_setup_exemption", false) && !AuthUI.verifiedDevice()) {
                    loginFragment.let {
                        AuthUI.manageDevices(it, null, VtcoLoginResultHandler3(it))
                    }
                } else {
                    loginFragment.popBackStack()
                    // The token is forwarded as received and may be null.
                    loginFragment.listener?.invoke(Result.successResult, token, emptyMap())
                }
            }
        } else {
            if (joinResult.errorCode == Operation.RequiredCaptchaCode) {
                loginFragment.setCaptchaEventParameter(joinResult, provider, false, false)
                loginFragment.showCaptcha(false, RegisterSubmitHandler(provider, loginFragment, termsList, birth, nation, emailVerifyToken, postLoginOnly))
            } else {
                OperationUI.handleResult(loginFragment, joinResult, DiscardedResultHandler)
            }
        }
    }
}
