/*
 * Holds a callback and its Result so a later no-argument invocation delivers the Result.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ResultDeliveryRunnable(
    private val callback: ((Result) -> Unit),
    private val result: Result
) : (() -> Unit) {

    override fun invoke() {
        callback(result)
    }
}
