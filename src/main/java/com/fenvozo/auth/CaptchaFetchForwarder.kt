/*
 * Passes captcha results unchanged to a CaptchaFetchHandler, which does the logging and the
 * UI-thread dispatch.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class CaptchaFetchForwarder(
  private val handler: CaptchaFetchHandler
) : (Result, String?, String?) -> Unit {
  override fun invoke(result: Result, captchaKey: String?, captchaUrl: String?) {
    handler(result, captchaKey, captchaUrl)
  }
}
