/*
 * Continues registration once the captcha step reports back. On success it builds the request
 * parameters, including the captcha token header and the optional profile fields, and calls
 * Email.register, whose reply goes to RegisterResultHandler2. On failure the result is passed to
 * OperationUI with a callback that does nothing.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

// Register submit handler
internal class RegisterSubmitHandler3(
    private val fragment: RegisterFragment,
    private val email: String,
    private val password: String
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, captchaToken: String?) {
        // Progress is hidden first; only the success path shows it again, so failures end with it
        // hidden.
        fragment.updateProgress(View.GONE, true)
        if (result.isSuccessful) {
            val params = mutableMapOf<String, Any>()
            // captchaToken may be null, in which case the header map holds a null value for
            // Captcha-Token.
            val header = mapOf("Captcha-Token" to captchaToken)
            params["header"] = header
            // regist_flag is "1" when the fragment is in link mode and "0" otherwise.
            params["regist_flag"] = if (fragment.isLink) "1" else "0"
            // Birth, nation and the email verify token are added only when non-empty, so blank
            // fields are left out of params.
            if (fragment.birth.isNotEmpty()) {
                params["birth"] = fragment.birth
            }
            if (fragment.nation.isNotEmpty()) {
                params["nation"] = fragment.nation
            }
            if (fragment.emailVerifyToken.isNotEmpty()) {
                params["email_verify_token"] = fragment.emailVerifyToken
            }
            fragment.updateProgress(View.VISIBLE, true)
            Email.register(
                fragment.attachedContext,
                email,
                password,
                fragment.list,
                params,
                RegisterResultHandler2(fragment, email, password)
            )
        } else {
            OperationUI.handleResult(
                fragment,
                result,
                NoOpResultCallback6
            )
        }
    }
}
