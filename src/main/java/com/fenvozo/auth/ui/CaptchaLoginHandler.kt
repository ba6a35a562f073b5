/*
 * Continues a login after a captcha step. On success, the captcha token, if any, is added to the
 * provider's map under "Captcha-Token" and the login is retried through fragment.doLogin. On
 * failure, OperationUI.handleResult deals with the result, using a callback that does nothing.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class CaptchaLoginHandler(
    private val fragment: VTCOLoginFragment,
    private val provider: Provider,
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, captchaToken: String?) {
        if (result.isSuccessful) {
            // The map is copied into a new mutable map and reassigned, so other entries stay and
            // any earlier "Captcha-Token" value is replaced.
            provider.map = provider.map.toMutableMap().apply {
                if (captchaToken != null) put("Captcha-Token", captchaToken)
            }
            fragment.doLogin(provider)
        } else {
            OperationUI.handleResult(
                fragment,
                result,
                NoOpResultCallback4,
            )
        }
    }
}
