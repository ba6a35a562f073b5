/*
 * Continues email registration once a captcha check finishes. On success it builds the request
 * params from the fragment's state and calls Email.register, with EmailRegisterResultHandler2
 * taking the outcome. On failure it hands the result to OperationUI.handleResult with
 * EmptyResultCallback.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.RegisterFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class EmailRegisterCaptchaHandler(
    private val fragment: RegisterFragment,
    private val emailAddress: String,
    private val secret: String
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, token: String?) {
        // The progress shown during the captcha step is hidden first, whichever way the check
        // went.
        fragment.setProgressVisible(View.GONE, true)
        if (result.isSuccessful) {
            val params = emptyMap<String, Any>().toMutableMap()
            // The token is nested under a "header" map; since it is nullable, a successful check
            // without a token still stores null here.
            params["header"] = mapOf("Captcha-Token" to token)
            params["regist_flag"] = if (fragment.isLink) "1" else "0"
            // The optional fields are added only when non-empty; for example, an empty birth
            // string leaves the "birth" key out entirely.
            if (fragment.birth.isNotEmpty()) {
                params["birth"] = fragment.birth
            }

            if (fragment.nation.isNotEmpty()) {
                params["nation"] = fragment.nation
            }

            if (fragment.emailVerifyToken.isNotEmpty()) {
                params["email_verify_token"] = fragment.emailVerifyToken
            }

            // Progress is shown again for the duration of the registration request itself.
            fragment.setProgressVisible(View.VISIBLE, true)
            Email.register(
                fragment.attachedContext,
                emailAddress,
                secret,
                fragment.list,
                params,
                EmailRegisterResultHandler2(fragment, emailAddress, secret)
            )

        } else {
            OperationUI.handleResult(fragment, result, EmptyResultCallback)
        }
    }
}
