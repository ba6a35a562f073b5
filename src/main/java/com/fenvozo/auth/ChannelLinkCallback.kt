/*
 * Completes a link request. It traces the result, login environment and reason, then records a log
 * event whose name depends on linkMode. Finally it delivers the result to the caller on the UI
 * thread through ResultNotifier.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class ChannelLinkCallback(
    private val user: User,
    private val linkMode: Boolean,
    private val activity: Activity,
    private val provider: Provider,
    private val callback: ((Result) -> Unit)
) : (Result, String?, String?) -> Unit {
    override fun invoke(result: Result, loginEnvironment: String?, userInfoReason: String?) {
        // The trace name is the user's tag plus ".link" in both modes, so a channel link also
        // traces as a link.
        Logger.trace(
            LogLevel.INFO,
            "${user.tag}.link",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "login_environment" to loginEnvironment,
                "user_info_reason" to userInfoReason,
            ),
        )
        // Both branches tag TermsOfService and pass the environment, but only link mode passes the
        // reason.
        if (linkMode) {
            user.addLogEvent(
                activity.applicationContext,
                "User.link",
                result,
                provider.providerCode,
                "TermsOfService",
                loginEnvironment,
                userInfoReason,
            )
        } else {
            // userInfoReason is omitted here, so that parameter takes whatever default addLogEvent
            // declares.
            user.addLogEvent(
                activity.applicationContext,
                "User.linkChannel",
                result,
                provider.providerCode,
                "TermsOfService",
                loginEnvironment,
            )
        }
        // The caller's callback runs only after both logging steps, and always on the UI thread,
        // whichever thread invoked this callback.
        ThreadHelper.runOnUiThread(
            ResultNotifier(
                callback,
                result
            ),
        )
    }
}
