/*
 * Reports a failed Facebook login as a FacebookServerError result carrying the exception message,
 * using "" when null.
 */
package com.fenvozo.auth.facebook

import com.facebook.FacebookException

internal class FacebookLoginErrorAction(
    private val exception: FacebookException
) : () -> Unit {
    override fun invoke() = FacebookProvider.loginResult(
        FacebookProvider.getFacebookServerError(exception.message ?: ""), mapOf()
    )
}
