package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class AuthUiResultCallback(
    private val activity: AuthUIActivity,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, terms: Map<String, String>) {
        // The activity finishes with this result handed over through EmailCallbackTask.
        activity.setCallbackAndFinish(EmailCallbackTask(result, terms))
    }
}
