/*
 * Adapts a Result callback so AuthUIActivity wraps the result in ManageAccountResultCallback and
 * then finishes.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class AuthUIActivityResultCallback(private val authUIActivity: AuthUIActivity) :
    (Result) -> (Unit) {
    override fun invoke(result: Result) {
        authUIActivity.setCallbackAndFinish(ManageAccountResultCallback(result))
    }
}
