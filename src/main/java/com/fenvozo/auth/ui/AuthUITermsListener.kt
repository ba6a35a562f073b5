package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class AuthUITermsListener(private val activity: AuthUIActivity) :
    (Result, List<*>) -> Unit {
    override fun invoke(result: Result, termsOfServiceList: List<*>) {
        AuthUIActivity.setCallbackAndFinish(activity, TermsCallbackInvoker(result, termsOfServiceList))
    }
}
