/*
 * Packages a callback and its result as a no-argument function, so the call can be handed to a
 * thread runner and made later.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class ResultDeliveryRunnable(
    private val callback: (result: Result) -> Unit,
    private val result: Result
) : () -> Unit {

    override fun invoke() {
        callback(result)
    }
}
