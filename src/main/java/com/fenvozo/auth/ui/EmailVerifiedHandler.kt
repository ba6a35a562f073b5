package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.VerifyFragment
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result

internal class EmailVerifiedHandler(
    private val fragment: VerifyFragment,
    private val result: Result
) : (Result) -> Unit {
    override fun invoke(alertResult: Result) {
        // 46007 means the email is verified already: the stored token is marked so and the screen
        // reports success. Any other code only closes the alert.
        if (result.errorCode == Operation.EmailAlreadyVerifiedCode) {
            Auth.getAccessToken()?.let { oldAccessToken ->
                val userJsonObject = oldAccessToken.user.toJSONObject()
                Utils.updateAccessTokenJsonObject(userJsonObject, "verifiedEmail", true)

                val token = oldAccessToken.toJSONObject()
                putIgnoreException(token, "user", userJsonObject)

                Auth.setAccessToken(fragment.requireContext(), AccessToken(token))
            }
            fragment.popBackStackIfPossible()
            fragment.listener?.invoke(Result.successResult, emptyMap())
        }
    }
}
