/*
 * Continues login once email verification finishes. A successful result runs the post-login step
 * with the same dispatcher. Any other result goes straight back to the dispatcher with a null
 * second value.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.base.result.Result

internal class EmailVerifiedCallback2(
    private val activity: Activity,
    private val callback: LoginCallbackDispatcher
) : (Result, Map<String, String>) -> Unit {

    override operator fun invoke(verifyResult: Result, data: Map<String, String>) {
        if (verifyResult.isSuccessful()) {
            AuthUI.handlePostLogin(activity, callback)
        } else {
            callback(verifyResult, null)
        }
    }
}
