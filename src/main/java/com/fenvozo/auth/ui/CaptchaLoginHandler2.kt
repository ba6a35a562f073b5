/*
 * Continues a login after a captcha check. On success it stores the captcha token in the
 * provider's map and starts the fragment's login; on failure it lets OperationUI handle the
 * result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class CaptchaLoginHandler2(
    private val fragment: NewLoginFragment,
    private val provider: Provider
) : (Result, String?) -> Unit {
    override fun invoke(captchaResult: Result, token: String?) {
        if (captchaResult.isSuccessful) {
            // Builds a fresh mutable copy, so provider.map is replaced even when the token is null
            // and nothing is added.
            provider.map = provider.map.toMutableMap().apply {
                if (token != null) {
                    put("Captcha-Token", token)
                }
            }
            fragment.login(provider)
        } else {
            // The completion callback is a no-op, so this path never calls login.
            OperationUI.handleResult(fragment, captchaResult, NoOpResultCallback5)
        }
    }
}
