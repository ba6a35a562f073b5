/*
 * Decides the outcome after device verification. A verified device yields success with the current
 * access token, and this check comes first. The close-all result becomes a cancel, and anything
 * else passes through with no token.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class VerifiedDeviceCallback(private val callback: (Result, AccessToken?) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (AuthUI.verifiedDevice()) {
            callback(Result.successResult, Auth.getAccessToken())
        } else if (result == EmailUI.closeAllResult) {
            callback(Result.canceledResult, null)
        } else {
            callback(result, null)
        }
    }
}
