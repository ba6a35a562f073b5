/*
 * Completes a provider registration. On the calling thread it records a register auth log entry
 * with the provider's code and the callback tag, then traces the result and the access token. It
 * then switches to the UI thread, records the provider type as a recent login if the result
 * succeeded, and passes the result and token to the wrapped function, so the recent login is saved
 * before the function runs.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class RegisterCallback(
    private val activity: Activity,
    private val provider: Provider,
    private val function: (Result, AccessToken?) -> Unit) : (Result, AccessToken?, String?) -> Unit {

    override fun invoke(result: Result, accessToken: AccessToken?, callbackTag: String?) {
        Auth.addAuthLog(
            activity.applicationContext,
            "register",
            result,
            null,
            provider.providerCode,
            true,
            null,
            Auth.getAdditionalParameters(result),
            provider.providerCode,
            null,
            callbackTag
        )

        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.register",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "access_token" to accessToken?.toJSONObject()
            )
        )

        ThreadHelper.runOnUiThread {
            if (result.isSuccessful) {
                AccessToken.addRecentLogin(activity, provider.providerType)
            }
            function(result, accessToken)
        }
    }
}
