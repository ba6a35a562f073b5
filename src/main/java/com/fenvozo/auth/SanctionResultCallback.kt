/*
 * Attaches sanction details to a prepared fail result. With a map, the result is copied with that
 * map as userInfo; with null, the original result goes on unchanged. The JSON argument is always
 * null.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class SanctionResultCallback(
    private val callback: (Result, org.json.JSONObject?) -> Unit,
    private val result: Result
) : (Map<String, String>?) -> Unit {
    override fun invoke(sanction: Map<String, String>?) {
        if (sanction == null) {
            callback(result, null)
            return
        }
        callback(result.copy(userInfo = sanction), null)
    }
}
