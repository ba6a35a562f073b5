/*
 * Fetches or reloads a captcha, choosing between two back ends by the Constants.enableGUID flag.
 * When the flag is set, the call is traced and a handler or callback that wraps the listener runs
 * on the default thread through ThreadHelper. Otherwise the request goes to the member captcha
 * module, with the listener wrapped so that module can call it. The listener receives a Result
 * plus optional error-response JSON and a captcha type.
 */
package com.fenvozo.auth.captcha

import android.content.Context

import com.fenvozo.auth.CaptchaCallbackForwarder
import com.fenvozo.auth.CaptchaFetchAction
import com.fenvozo.auth.CaptchaFetchHandler
import com.fenvozo.auth.CaptchaReloadCallback
import com.fenvozo.auth.CaptchaReloadRequest
import com.fenvozo.auth.CaptchaResultCallback
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import org.json.JSONObject

object Captcha {

    /**
     * Logs the result under the given name with isRealTime set to false, with the result's JSON
     * form stored under the "result" parameter.
     */
    internal fun addLogEvent(context: Context, name: String, result: Result) {
        val parameters = JSONObject()
        parameters.putIgnoreException("result", result.toJSONObject())
        Log.add(context, LogEvent(name, parameters = parameters, isRealTime = false))
    }

    @JvmStatic
    fun fetch(context: Context, listener: (Result, errResponseJson: String?, captchaType: String?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.trace(LogLevel.INFO, "Captcha.fetch", logTagList(LogTag.CALL), mapOf("context" to context))
            val fetchHandler = CaptchaFetchHandler(context, listener)
            ThreadHelper.runOnDefaultThread(CaptchaFetchAction(fetchHandler))
        } else {
            // No trace is written on this path, and threading is left to the member module.
            com.fenvozo.member.auth.captcha.Captcha.fetch(context, CaptchaCallbackForwarder(listener))
        }
    }

    @JvmStatic
    fun reload(context: Context, listener: (Result, errResponseJson: String?, captchaType: String?) -> Unit) {
        // The same flag split as fetch, using reload-specific wrappers on each path.
        if (Constants.enableGUID) {
            Logger.trace(LogLevel.INFO, "Captcha.reload", logTagList(LogTag.CALL), mapOf("context" to context))
            val reloadCallback = CaptchaReloadCallback(context, listener)
            ThreadHelper.runOnDefaultThread(CaptchaReloadRequest(reloadCallback))
        } else {
            com.fenvozo.member.auth.captcha.Captcha.reload(context, CaptchaResultCallback(listener))
        }
    }
}
