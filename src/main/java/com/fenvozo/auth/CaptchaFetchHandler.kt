/*
 * Finishes a captcha fetch. It traces the result, key and URL, then records a Captcha log event,
 * then hands all three values to the caller's function.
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

internal class CaptchaFetchHandler(
  private val context: Context,
  private val function: (Result, String?, String?) -> Unit
) : (Result, String?, String?) -> Unit {
  override fun invoke(result: Result, captchaKey: String?, captchaUrl: String?) {
    Logger.trace(
      LogLevel.INFO,
      "Captcha.fetch",
      logTagList(LogTag.CALLBACK),
      mapOf(
        "result" to result.toJSONObject(),
        "captcha_key" to captchaKey,
        "captcha_url" to captchaUrl
      )
    )

    Captcha.addLogEvent(context, "Captcha.fetch", result)

    // Both log steps run on the calling thread, and only the caller's function is posted to the UI
    // thread.
    ThreadHelper.runOnUiThread { function(result, captchaKey, captchaUrl) }
  }
}
