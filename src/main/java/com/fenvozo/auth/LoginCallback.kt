/*
 * Completes a login. It records an auth log entry, traces the result and token, then posts
 * LoginResultDispatch to the UI thread. That task records a recent login on success and hands the
 * result and token to the caller.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class LoginCallback(private val activity: Activity, private val provider: Provider, private val callback: (Result, AccessToken?) -> Unit) : (Result, AccessToken?, String?) -> Unit {

    override fun invoke(result: Result, accessToken: AccessToken?, loginEnvironment: String?) {
        // auth refers to the Auth object itself; no new instance is created.
        val auth = Auth
        // The provider code is passed as both provider and loginMode (join_method); the extra
        // parameters are derived from the result itself.
        auth.addAuthLog(
            activity.applicationContext,
            "login",
            result,
            provider = provider.providerCode,
            wait = true,
            loginType = "login",
            guidInfo = auth.getAdditionalParameters(result),
            loginMode = provider.providerCode,
            authMethod = loginEnvironment,
        )
        // The token is traced in its JSON form, or as null when no token came back.
        Logger.trace(
            LogLevel.INFO,
            "Auth.login",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "access_token" to accessToken?.toJSONObject(),
            ),
        )
        // The caller is reached only through this UI-thread task, after logging and tracing.
        ThreadHelper.runOnUiThread(
            LoginResultDispatch(
                result,
                activity,
                provider,
                callback,
                accessToken,
            )
        )
    }
}
