/*
 * Receives the outcome of a captcha reload. It traces the result together with the captcha key and
 * URL, records a captcha log event, then hands all three values to the caller's callback through
 * ThreadHelper's UI-thread runner; a null key or URL is passed on unchanged.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.captcha.Captcha
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class CaptchaReloadCallback(
    private val context: Context,
    private val callback: (result: Result, captchaKey: String?, captchaUrl: String?) -> Unit
) : (Result, String?, String?) -> Unit {

    override fun invoke(result: Result, captchaKey: String?, captchaUrl: String?) {
        Logger.trace(
            LogLevel.INFO,
            "Captcha.reload",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "captcha_key" to captchaKey,
                "captcha_url" to captchaUrl
            )
        )

        // The log event carries only the result; the key and URL appear only in the trace above.
        Captcha.addLogEvent(context, "Captcha.reload", result)

        ThreadHelper.runOnUiThread(ResultStringsInvoker(callback, result, captchaKey, captchaUrl))
    }
}
