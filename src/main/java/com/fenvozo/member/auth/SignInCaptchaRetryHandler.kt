/*
 * Completes a sign-in attempt. It first clears any stored SignInCaptchaKey from the provider. It
 * then either reports the failure tagged with the reason "signin", or links the user using "v5"
 * and the received token.
 */
package com.fenvozo.member.auth

import android.content.Context

import com.fenvozo.base.result.Result

internal class SignInCaptchaRetryHandler(private val linkType: Int, private val context: Context, private val provider: Provider, private val listener: ProviderLoginCallback2, private val user: User, private val loginId: String?, private val params: Map<String, String>) : (Result, AccessToken?) -> Unit {
    override fun invoke(loginResult: Result, token: AccessToken?) {
        val signInCaptchaKey: String? = provider.map["SignInCaptchaKey"] as String?
        if (signInCaptchaKey != null) {
            // The map is copied, edited and reassigned rather than changed in place. As a result,
            // later readers of provider.map no longer see the key.
            val newMap = provider.map.toMutableMap()
            newMap.remove("SignInCaptchaKey")
            provider.map = newMap
        }
        val additionalInfo = mapOf("userinfo_reason" to "signin")
        if (!loginResult.isSuccessful)
            listener(loginResult.copy(userInfo = additionalInfo), loginId, null)
        else
            user.doLink(context, "v5", linkType, params, token?.token ?: "", SignInResultForwarder(listener, loginId))

    }

}
