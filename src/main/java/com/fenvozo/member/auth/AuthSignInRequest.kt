/*
 * Runs a sign-in request once a body is ready. It flags captcha retries, adds the device language
 * and headers, and calls MegaGateway.authSignIn, whose JSON reply AuthCallback2 turns into an
 * AccessToken.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class AuthSignInRequest constructor(
    private val isCaptchaRetry: Boolean,
    private val context: Context,
    private val signInKey: String,
    private val callback: Function2<Result, AccessToken?, Unit>
) : Function1<JSONObject, Unit> {
    override fun invoke(body: JSONObject) {

        // Only a captcha retry adds regist_flag "1"; a first attempt sends the body unchanged.
        if (isCaptchaRetry) {
            putIgnoreException(body, "regist_flag", "1")
        }

        val language = Localization.getLanguageString(context)
        val headers = Gateway.makeHeaders(context)

        MegaGateway.authSignIn(context, signInKey,
            body, language, headers, AuthCallback2(callback))
    }
}
