/*
 * Passes the shared LINE configuration-error result, with an empty map, to a login listener.
 */
package com.fenvozo.auth.line

import com.fenvozo.base.result.Result

class ConfigErrorCallbackTask(
    private val listener: (Result, Map<String, String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        listener(LineProvider.lineConfigErrorResult, mapOf())
    }
}
