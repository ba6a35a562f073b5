/*
 * Continues registration. It runs Auth.doRegisterGUID when the prior step succeeds or fails with
 * error code 10124. The completion goes to a LoginCompleteCallback, which stores the token and
 * then reaches the same RegisterCallback. Any other outcome goes straight to that RegisterCallback
 * with the original result and token.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class GuidRegisterCallback(
    private val activity: Activity,
    private val provider: Provider,
    private val params: Map<String, String>,
    private val list: List<com.fenvozo.auth.termsofservice.TermsOfServiceData>,
    private val callback: RegisterCallback,
    private val userName: String?
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        if (result.isSuccessful || result.errorCode == 10124) {
            Auth.doRegisterGUID(
                context = activity.applicationContext,
                provider = provider,
                providerLoginMap = params,
                list = list,
                listener = LoginCompleteCallback(
                    activity,
                    callback,
                    userName
                )
            )
        } else {
            callback(result, token, userName)
        }
    }
}
