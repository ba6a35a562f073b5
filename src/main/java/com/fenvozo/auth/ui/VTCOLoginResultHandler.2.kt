package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.base.result.Result

internal class VTCOLoginResultHandler(
    private val fragment: VTCOLoginFragment,
    private val token: AccessToken,
) : (Result) -> Unit {
    /**
     * Success continues login with the captured token; failure pops the screen and reports with no
     * token.
     */
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            fragment.handlePostLogin(token)
        } else {
            fragment.popBackStack()
            fragment.listener?.invoke(result, null, emptyMap())
        }
    }
}
