/*
 * Wraps the activity as a (result, callback key) callback that hands it a LinkCallbackTask built
 * from both values through setCallbackAndFinish.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class AuthResultFinisher(
    private val activity: AuthUIActivity
) : (Result, String?) -> Unit {
    override fun invoke(
        result: Result,
        callbackKey: String?
    ) {
        activity.setCallbackAndFinish(
            LinkCallbackTask(result, callbackKey)
        )
    }
}
