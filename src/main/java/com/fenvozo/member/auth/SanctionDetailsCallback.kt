package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class SanctionDetailsCallback(
    private val callback: (Result, Any?) -> Unit,
    private val result: Result
) : (Map<String, Any?>?) -> Unit {
    override fun invoke(sanctionMessage: Map<String, Any?>?) {
        // Sanction details replace the failure result's map. Without them the failure passes
        // through unchanged. The payload is always null.
        if (sanctionMessage != null) {
            callback(result.copy(map = sanctionMessage), null)
        } else {
            callback(result, null)
        }
    }
}
