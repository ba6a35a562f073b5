/*
 * Completes a sanctioned failure after the lookup. When details arrive, the original failure is
 * copied with its userInfo set to that map. When the lookup yields null, the failure goes out
 * unchanged. Either way the callback receives an empty map.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SanctionResultCallback(
    private val callback: (Result, Map<String, String>) -> Unit,
    private val result: Result,
) : (Map<String, String>?) -> Unit {
    override fun invoke(map: Map<String, String>?) {
        if (map != null) {
            val copy = result.copy(userInfo = map)
            callback(copy, emptyMap())
        } else {
            callback(result, emptyMap())
        }
    }
}
