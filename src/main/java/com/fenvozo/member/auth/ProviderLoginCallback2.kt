/*
 * Final step of a provider login that involves terms of service. It traces the result under the
 * user's tag with ".link" appended and logs an event marked "TermsOfService". It then posts a
 * TermsOfServiceRunner so the caller's callback receives the result on the UI thread.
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

internal class ProviderLoginCallback2(
    val user: User,
    val activity: Activity,
    val provider: Provider,
    val callback: (Result) -> Unit
) : (Result, String?, String?) -> Unit {

    /**
     * SigninResultCallback and SignupResultCallback call this with userInfoReason set to "signin"
     * or "signup".
     */
    override operator fun invoke(result: Result, loginEnvironment: String?, userInfoReason: String?) {
        Logger.trace(LogLevel.INFO, user.tag + ".link", logTagList(LogTag.CALLBACK), mapOf(
                "result" to result.toJSONObject(),
                "login_environment" to loginEnvironment,
                "user_info_reason" to userInfoReason
        ))

        // Uses the same instance log method as LinkAccountCallback, with "TermsOfService" as list.
        user.addLogEvent(
            activity.applicationContext, result, provider.providerCode, "TermsOfService", loginEnvironment, userInfoReason
        )

        ThreadHelper.runOnUiThread(TermsOfServiceRunner(callback, result))
    }
}
