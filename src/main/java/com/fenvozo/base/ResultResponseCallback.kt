/*
 * Captures a result and a nullable response so that a callback taking both can run later as a
 * no-argument task.
 */
package com.fenvozo.base

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

internal class ResultResponseCallback(
    private val callback: ((Result, Response?) -> Unit),
    private val result: Result,
    private val response: Response?
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result, response)
    }
}
