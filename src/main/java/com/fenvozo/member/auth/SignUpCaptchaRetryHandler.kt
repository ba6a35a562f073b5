/*
 * Completes a sign-up attempt after clearing any stored SignUpCaptchaKey, with three outcomes.
 * Success links the user using "v4". Server error 10124 falls back to a sign-in through
 * Auth.doMegaLogin. Any other failure goes to the listener tagged with the reason "signup".
 */
package com.fenvozo.member.auth

import android.content.Context

import com.fenvozo.base.result.Result

internal class SignUpCaptchaRetryHandler(private val linkType: Int, private val context: Context, private val provider: Provider, private val listener: ProviderLoginCallback2, private val user: User, private val id: String?, private val params: Map<String, String>) : (Result, AccessToken?) -> Unit {
    override fun invoke(registerResult: Result, token: AccessToken?) {
        val signUpCaptchaKey: String? = provider.map["SignUpCaptchaKey"] as String?
        if (signUpCaptchaKey != null) {
            val newMap = provider.map.toMutableMap()
            newMap.remove("SignUpCaptchaKey")
            provider.map = newMap
        }

        if (registerResult.isSuccessful)
            user.doLink(context, "v4", linkType, params, token?.token ?: "", SignUpResultForwarder(listener, id))
        else
            if (registerResult.isServerError && registerResult.errorCode == 10124)
                Auth.doMegaLogin(context, provider, params, true, SignInCaptchaRetryHandler(linkType, context, provider, listener, user, id, params))
            else {
                val additionalInfo = mapOf("userinfo_reason" to "signup")
                listener(registerResult.copy(userInfo = additionalInfo), id, null)
            }
    }

}
