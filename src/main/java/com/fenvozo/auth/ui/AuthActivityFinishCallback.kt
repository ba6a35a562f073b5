/*
 * Adapts a (Result, String?) callback: the auth activity receives both values wrapped in a
 * LinkCallbackTask2 and then finishes.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class AuthActivityFinishCallback(private val activity: AuthUIActivity) : (Result, String?) -> Unit {
    override fun invoke(result: Result, callbackTypeName: String?) {
        activity.setCallbackAndFinish(LinkCallbackTask2(result, callbackTypeName))
    }
}
