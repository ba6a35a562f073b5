/*
 * Receives the outcome of a captcha reload and traces the result together with the captcha key and
 * image URL. It records a captcha log event and then posts a CaptchaReloadRunner, so the caller's
 * callback gets all three values on the UI thread.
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

internal class CaptchaReloadCallback(val context: Context, val callback: (Result, String?, String?) -> Unit) : (Result, String?, String?) -> Unit {
    /**
     * The key and URL are nullable. They are traced and forwarded unchanged, with no check that
     * they are present on success.
     */
    override operator fun invoke(result: Result, captchaKey: String?, imageUrl: String?) {
        Logger.trace(LogLevel.INFO, "MemberCaptcha.reload", logTagList(LogTag.CALLBACK), mapOf(
            "result" to result.toJSONObject(),
            "captcha_key" to captchaKey,
            "captcha_url" to imageUrl
        ))

        Captcha.addLogEvent(context, "Captcha.reload", result)
        ThreadHelper.runOnUiThread(CaptchaReloadRunner(callback, result, captchaKey, imageUrl))
    }
}
