/*
 * Adapts a result callback so every result finishes the activity, wrapped in a
 * WithdrawCallbackAction.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class AuthUIFinishCallback(
    private val activity: AuthUIActivity
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        activity.setCallbackAndFinish(WithdrawCallbackAction(result))
    }
}
