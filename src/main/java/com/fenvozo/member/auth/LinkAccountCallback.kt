/*
 * Final step of linking a provider account. It traces the outcome with the login environment and
 * user-info reason, and records a log event on the user with the provider code. It then posts a
 * LinkProviderRunner so the caller's one-argument callback gets the result on the UI thread.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class LinkAccountCallback(val user: User, val activity: Activity, val provider: Provider, val callback: (Result) -> Unit)
    : (Result, String?, String?) -> Unit {

    override operator fun invoke(result: Result, loginEnvironment: String?, userInfoReason: String?) {
        Logger.trace(LogLevel.INFO, user.tag + ".link", logTagList(LogTag.CALLBACK), mapOf(
                "result" to result.toJSONObject(),
                "login_environment" to loginEnvironment,
                "user_info_reason" to userInfoReason
        ))

        // The null argument is the slot where ProviderLoginCallback2 passes "TermsOfService"; the
        // other values are forwarded as received.
        user.addLogEvent(
            activity.applicationContext, result, provider.providerCode, null, loginEnvironment, userInfoReason
        )

        ThreadHelper.runOnUiThread(LinkProviderRunner(callback, result))
    }

}
