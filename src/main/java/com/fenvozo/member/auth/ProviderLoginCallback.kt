/*
 * Final step of a provider login. It records an auth log event and a trace for the outcome, then
 * posts LoginCompleteAction with the result, activity, provider, caller's callback and token.
 * Logging runs on whatever thread invokes this callback; only the completion moves to the UI
 * thread.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class ProviderLoginCallback(
    private val activity: Activity,
    private val provider: Provider,
    private val callback: (Result, AccessToken?) -> Unit
) : (Result, AccessToken?, String?) -> Unit {
    override fun invoke(
        providerLoginResult: Result,
        token: AccessToken?,
        loginEnvironment: String?
    ) {
        // Logged for every outcome, success or failure, with the provider code, extra parameters
        // derived from the result and the login environment, which may be null.
        Auth.addAuthLog(
            context = activity.applicationContext,
            event = "login",
            result = providerLoginResult,
            provider = provider.providerCode,
            params = Auth.getAdditionalParameters(providerLoginResult),
            loginEnvironment = loginEnvironment
        )

        Logger.trace(
            logLevel = LogLevel.INFO,
            tag = "MemberAuth.login",
            logTagList = logTagList(LogTag.CALLBACK),
            parameters = mapOf(
                "result" to providerLoginResult.toJSONObject(),
                "access_token" to token?.toJSONObject()
            )
        )

        // LoginCompleteAction is posted rather than run inline, so it executes on the UI thread
        // after both log calls.
        ThreadHelper.runOnUiThread(
            LoginCompleteAction(
                providerLoginResult,
                activity,
                provider,
                callback,
                token
            )
        )
    }
}
