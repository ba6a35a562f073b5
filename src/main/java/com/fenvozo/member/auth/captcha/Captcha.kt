/*
 * Offers captcha fetch and reload entry points plus a helper that logs a result as an event. fetch
 * and reload each trace the call, wrap the caller's listener in a handler and pass a task holding
 * that handler to ThreadHelper.runOnDefaultThread. The string constants are key names exposed to
 * callers.
 */
package com.fenvozo.member.auth.captcha

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.CaptchaFetchResultHandler
import com.fenvozo.member.auth.CaptchaFetchTask
import com.fenvozo.member.auth.CaptchaReloadCallback
import com.fenvozo.member.auth.CaptchaReloadTask
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object Captcha {

    /**
     * The Constant SignUpCaptchaKey.
     */
    const val SignUpCaptchaKey = "SignUpCaptchaKey"

    /**
     * The Constant SignInCaptchaKey.
     */
    const val SignInCaptchaKey = "SignInCaptchaKey"
    const val UserInfoReasonKey = "userinfo_reason"

    // Records a log event carrying the given result under "result".
    internal fun addLogEvent(context: Context, eventName: String, result: Result) {
        val params = JSONObject()
        putIgnoreException(params, "result", result.toJSONObject())
        // Only the event name and params are set; the other LogEvent arguments stay null and the
        // final flag is false.
        Log.add(context, LogEvent(eventName, null, null, null, params, null, false))
    }

    @JvmStatic
    fun fetch(context: Context, listener: (Result, String?, String?) -> Unit) {

        Logger.trace(
            LogLevel.INFO,
            "MemberCaptcha.fetch",
            logTagList(LogTag.CALL),
            mapOf("context" to context)
        )

        val fetchResultHandler = CaptchaFetchResultHandler(context, listener)
        // The task gets only the handler, so the listener is reached only through
        // CaptchaFetchResultHandler.
        ThreadHelper.runOnDefaultThread(CaptchaFetchTask(fetchResultHandler))
    }

    @JvmStatic
    fun reload(context: Context, listener: (Result, String?, String?) -> Unit) {

        Logger.trace(
            LogLevel.INFO,
            "MemberCaptcha.reload",
            logTagList(LogTag.CALL),
            mapOf("context" to context)
        )

        val callback = CaptchaReloadCallback(context, listener)
        // As with fetch, the listener is reached only through the CaptchaReloadCallback wrapper
        // inside the task.
        ThreadHelper.runOnDefaultThread(CaptchaReloadTask(callback))
    }


}
