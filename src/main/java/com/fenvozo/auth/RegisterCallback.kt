/*
 * Final stage of registration. It records an auth log event and a trace of the result, then hands
 * the result, activity, provider, caller's callback and token to LoginCompletion on the UI thread.
 * Both logging steps run on the calling thread before the UI-thread hop, so they are always issued
 * before the callback runs.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class RegisterCallback(
    private val activity: Activity,
    private val provider: Provider,
    private val callback: (Result, AccessToken?) -> Unit
) : (Result, AccessToken?, String?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?, guid: String?) {
        // The third value, named guid here, is sent as authMethod, while the provider code fills
        // both provider and loginMode.
        Auth.addAuthLog(
            context = activity.applicationContext,
            event = "register",
            result = result,
            provider = provider.providerCode,
            wait = true,
            guidInfo = Auth.getAdditionalParameters(result),
            loginMode = provider.providerCode,
            authMethod = guid
        )
        Logger.trace(LogLevel.INFO, "Auth.register", logTagList(LogTag.CALLBACK), buildMap {
            put("result", result.toJSONObject())
            // The token entry is added only when a token exists, so a failed result traces just
            // the result.
            if (token != null) {
                put("access_token", token.toJSONObject())
            }
        })
        ThreadHelper.runOnUiThread(LoginCompletion(
            result,
            activity,
            provider,
            callback,
            token
        ))
    }
}
