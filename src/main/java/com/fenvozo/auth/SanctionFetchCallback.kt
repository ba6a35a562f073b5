package com.fenvozo.auth

import com.fenvozo.base.result.Result

/**
 * Receives the sanction information fetched for a failed gateway request.
 *
 * If the [map] is non-null the sanction data is merged into the original
 * [result] and forwarded to [callback]; otherwise the [result] is passed
 * through unchanged.
 */
@PublishedApi
internal class SanctionFetchCallback(
    private val callback: (Result, org.json.JSONObject?) -> Unit,
    private val result: Result
) : (Map<String, String>?) -> Unit {
    override fun invoke(map: Map<String, String>?) {
        // A null map means no sanction data. The original failure is forwarded unchanged, and the
        // value is always null.
        if (map != null) {
            callback(result.copy(userInfo = map), null)
        } else {
            callback(result, null)
        }
    }
}
