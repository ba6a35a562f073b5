/*
 * Two adapters that end an AuthUIActivity flow; each turns a callback call into a deferred action
 * passed to setCallbackAndFinish.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.base.result.Result

class AuthUIResultCallback(
    private val activity: AuthUIActivity,
) : (Result, AccessToken?, Map<String, String>) -> Unit {
    /**
     * The map argument is dropped; only the result and token reach AuthUI.loginCallback.
     */
    override fun invoke(result: Result, token: AccessToken?, unused: Map<String, String>) {
        activity.setCallbackAndFinish(AuthUILoginCallbackRunner(result, token))
    }
}

class AuthUiResultCallback(
    private val activity: AuthUIActivity,
) : (Result, Map<String, String>) -> Unit {
    /**
     * Here both the result and the map are kept and handed to EmailCallbackTask.
     */
    override fun invoke(result: Result, terms: Map<String, String>) {
        activity.setCallbackAndFinish(EmailCallbackTask(result, terms))
    }
}
