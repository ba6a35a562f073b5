/*
 * Wraps a captcha load callback. Each result is logged as a captcha load event and traced together
 * with the captcha value, then forwarded unchanged to the wrapped callback.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class CaptchaLoadCallback(
    private val activity: Activity,
    private val callback: (Result, String?) -> Unit
) : (Result, String?) -> Unit {

    override fun invoke(result: Result, value: String?) {
        CaptchaUI.addLogEvent(activity.applicationContext, "CaptchaUI.load", result)
        Logger.trace(
            LogLevel.INFO,
            "CaptchaUI.load",
            logTagList(LogTag.CALLBACK),
            mapOf(
                "result" to result.toJSONObject(),
                "captcha_value" to value
            )
        )
        // Logging stays on the calling thread and only the forwarded call is posted to the UI
        // thread, so the callback receives exactly the result and value that were logged.
        ThreadHelper.runOnUiThread {
            callback(result, value)
        }
    }
}
