package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Notifies [callback] with a success [Result]; the given value is ignored.
 */
internal class SuccessNotifier(private val callback: SuccessOnlyCallback4) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Any Int, including zero or negative, still reports success.
        callback.invoke(Result.successResult)
    }
}
