/*
 * Completes a link request. It traces the result with its login environment and reason, records a
 * log event named by linkMode, then delivers the result on the UI thread through ResultForwarder2.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class LinkCallback(
    private val user: User,
    private val linkMode: Boolean,
    private val activity: Activity,
    private val provider: Provider,
    private val callback: ((Result) -> Unit)
) : (Result, String?, String?) -> Unit {
    override fun invoke(result: Result, loginEnvironment: String?, userInfoReason: String?) {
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
        if (linkMode) {
            // Named arguments skip any parameters between the provider code and loginEnvironment,
            // so those parameters take their defaults; only link mode also records the reason.
            user.addLogEvent(
                activity.applicationContext,
                "User.link",
                result,
                provider.providerCode,
                loginEnvironment = loginEnvironment,
                userInfoReason = userInfoReason,
            )
        } else {
            // Channel linking records only the environment.
            user.addLogEvent(
                activity.applicationContext,
                "User.linkChannel",
                result,
                provider.providerCode,
                loginEnvironment = loginEnvironment,
            )
        }
        // The callback is reached only after tracing and logging.
        ThreadHelper.runOnUiThread(
                ResultForwarder2(callback, result)
        )
    }
}
