package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class AuthUIMapCallbackListener(private val activity: AuthUIActivity) :
    (Result, Map<*, *>) -> Unit {
    override fun invoke(result: Result, map: Map<*, *>) {
        AuthUIActivity.setCallbackAndFinish(activity, EmailCallbackInvoker2(result, map))
    }
}
