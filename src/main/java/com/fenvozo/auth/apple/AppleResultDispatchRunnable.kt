/*
 * Binds a login listener to a result and a map, so the call can later run as a no-argument
 * function.
 */
package com.fenvozo.auth.apple

import com.fenvozo.base.result.Result

internal class AppleResultDispatchRunnable(
    private val function: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val map: Map<String, String>
) : () -> Unit {
    override fun invoke() = function(result, map)
}
