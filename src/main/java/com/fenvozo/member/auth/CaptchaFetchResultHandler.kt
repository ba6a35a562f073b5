/*
 * Receives a captcha fetch outcome, traces it at INFO level and records a Captcha log event. It
 * then hands the Result, key and URL to the caller's callback on the UI thread through
 * CaptchaResultAction.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.captcha.Captcha

internal class CaptchaFetchResultHandler(
    private val context: Context,
    // (Result, key, url)
    private val callback: ((Result, String?, String?) -> Unit)
) : ((Result, String?, String?) -> Unit) {

    override fun invoke(result: Result, captchaKey: String?, captchaUrl: String?) {
        Logger.trace(
            level = LogLevel.INFO,
            tag = "MemberCaptcha.fetch",
            tags = logTagList(LogTag.CALLBACK),
            params = mapOf(
                "result" to result.toJSONObject(),
                "captcha_key" to captchaKey,
                "captcha_url" to captchaUrl
            )
        )

        // Recorded before the hop to the UI thread, on the thread that delivered the result.
        Captcha.addLogEvent(
            context = context,
            eventName = "Captcha.fetch",
            result = result
        )

        // Only the callback moves to the UI thread. Null keys or URLs are passed along as they
        // are.
        ThreadHelper.runOnUiThread(
            CaptchaResultAction(
                callback = callback,
                result = result,
                captchaKey = captchaKey,
                captchaUrl = captchaUrl
            )
        )
    }
}
