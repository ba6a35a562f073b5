/*
 * Reports a successful Facebook login to FacebookProvider.loginResult, passing the built map.
 */
package com.fenvozo.auth.facebook

import com.fenvozo.base.result.Result

internal class FacebookLoginSuccessAction(
    private val map: LinkedHashMap<String, String>
) : () -> Unit {
    override fun invoke() = FacebookProvider.loginResult(Result.successResult, map)
}
