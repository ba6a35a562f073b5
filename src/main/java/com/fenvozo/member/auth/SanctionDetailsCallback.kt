/*
 * Finishes a sanction-sign failure after the lookup. Details, when present, are copied into the
 * fail result as userInfo; null details leave the fail result unchanged. The JSON argument is
 * always null.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class SanctionDetailsCallback(
    private val callback: (Result, org.json.JSONObject?) -> Unit,
    private val result: Result
) : (Map<String, String>?) -> Unit {
    override fun invoke(sanctionMessage: Map<String, String>?) {
        if (sanctionMessage != null) {
            callback(result.copy(userInfo = sanctionMessage), null)
        } else {
            callback(result, null)
        }
    }
}
