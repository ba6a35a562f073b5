/*
 * Handles the captcha outcome for email login by first hiding progress. On success it retries
 * login with the captcha token attached; otherwise it resets captchaShown and passes the failure
 * to OperationUI.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.LoginFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class EmailLoginCaptchaCallback constructor(
    private val fragment: LoginFragment
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, token: String?) {
        fragment.setProgressVisibility(View.GONE, keepLayout = true)
        if (result.isSuccessful) {
            // regist_flag is "1" when fragment.isLink is true, else "0".
            val requestInfo = mapOf<String, Any>(
                    "regist_flag" to if (fragment.isLink) "1" else "0"
            ).toMutableMap()
            requestInfo.putAll(
                    mapOf(
                            "header" to mapOf(
                                    "Captcha-Token" to token
                            )
                    )
            )
            fragment.performLogin(requestInfo)
            return
        }

        // Failure path: the flag is reset before the result goes to OperationUI with a consumer
        // that does nothing.
        fragment.captchaShown = false
        OperationUI.handleResult(fragment, result, NoOpResultConsumer)
    }
}
