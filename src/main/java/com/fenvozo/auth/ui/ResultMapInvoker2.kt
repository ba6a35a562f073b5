package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultMapInvoker2(
    private val result: Result,
    private val detail: Map<*, *>,
    private val listener: (Result, Map<*, *>) -> Unit
) : () -> Unit {
    override fun invoke() {
        listener.invoke(result, detail)
    }
}
