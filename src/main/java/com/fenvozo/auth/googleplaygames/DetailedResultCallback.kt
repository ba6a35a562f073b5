/*
 * Completes a deferred failure. When sanction details arrive, each value is turned to text and
 * merged into the failure's userInfo; otherwise the failure is reported as it is, and both paths
 * pass an empty map.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.result.Result

internal class DetailedResultCallback(
    private val callback: (Result, Map<String, String>) -> Unit,
    private val result: Result
) : (Map<String, Any?>?) -> Unit {
    override fun invoke(messageResult: Map<String, Any?>?) {
        if (messageResult != null) {
            callback(result.copy(userInfo = result.userInfo.orEmpty() + messageResult.mapValues { "${it.value}" }), emptyMap())
        } else {
            callback(result, emptyMap())
        }
    }
}
