/*
 * Wraps a three-argument captcha function in a class, passing the result, key and URL through
 * unchanged.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class CaptchaCallbackForwarder(
  private val function: (Result, String?, String?) -> Unit
) : (Result, String?, String?) -> Unit {
  override fun invoke(result: Result, captchaKey: String?, captchaUrl: String?) {
    function(result, captchaKey, captchaUrl)
  }
}
