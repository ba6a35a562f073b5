package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessOnlyCallback(private val listener: SuccessForwardCallback) : (Result, MutableMap<String, String>) -> Unit {
    override fun invoke(result: Result, map: MutableMap<String, String>) {
        // Reports success whatever result and map arrive; both are ignored.
        listener.invoke(Result.successResult)
    }
}
