/*
 * Handles a join result for LoginFragment and hides the progress view first. On success the
 * fragment pops itself and its listener gets a success result with the registered user info. On
 * failure the result goes to OperationUI with a listener that ignores the follow-up.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.guid.email.LoginFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class LoginJoinResultHandler(
    private val fragment: LoginFragment,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(joinResult: Result, registerUserInfo: Map<String, String>) {
        fragment.setProgressVisibility(View.GONE, true)

        if (joinResult.isSuccessful) {
            fragment.popBackStack()
            fragment.listener?.invoke(Result.successResult, registerUserInfo)
        } else {
            OperationUI.handleResult(fragment, joinResult, NoOpResultListener3)
        }
    }
}
