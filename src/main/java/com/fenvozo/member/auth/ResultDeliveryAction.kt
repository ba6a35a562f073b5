/*
 * Captures a callback and a Result so the call can run later as a no-argument task.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ResultDeliveryAction(
    private val callback: ((Result) -> Unit),
    private val result: Result
) : (() -> Unit) {

    override fun invoke() {
        callback(result)
    }
}
