/*
 * Ends the auth activity by wrapping each received result in an OperationCallbackTask and passing
 * it to setCallbackAndFinish.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class AuthUIResultFinisher(
    private val activity: AuthUIActivity,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        this.activity.setCallbackAndFinish(OperationCallbackTask(result))
    }
}
