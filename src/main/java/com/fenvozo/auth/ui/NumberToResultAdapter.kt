package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class NumberToResultAdapter(private val callback: ResultForwarder4) : (Number) -> Unit {

    // 1 maps to success, any other value to cancel
    override fun invoke(code: Number) {
        // toInt() truncates, so 1.7 counts as success and 0 or 2 cancel.
        if (code.toInt() == 1) {
            callback.invoke(Result.successResult)
        } else {
            callback.invoke(Result.canceledResult)
        }
    }
}
