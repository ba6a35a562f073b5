/*
 * Records the outcome of a captcha load as a log event and an INFO trace, then hands the result
 * and captcha value to the wrapped callback through ResultStringDispatcher on the UI thread. The
 * trace is written whether or not the fragment is attached.
 */
package com.fenvozo.auth.ui

import android.content.Context
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class CaptchaLoadHandler(
    private val fragment: Fragment,
    private val callback: (Result, captchaValue: String?) -> Unit
) : (Result, String?) -> Unit {

    override fun invoke(result: Result, captchaValue: String?) {
        // The log event needs a context, so it is skipped while the fragment is detached; the
        // callback is still posted then.
        val context: Context? = fragment.context
        if (context != null) {
            CaptchaUI.addLogEvent(context, "CaptchaUI.load", result)
        }
        Logger.trace(
            logLevel = LogLevel.INFO,
            functionName = "CaptchaUI.load",
            logTagList = logTagList(LogTag.CALLBACK),
            params = mapOf("result" to result.toJSONObject(), "captcha_value" to captchaValue)
        )
        // The dispatch comes last, so both log records are issued before the callback can run.
        ThreadHelper.runOnUiThread(ResultStringDispatcher(callback, result, captchaValue))
    }
}
