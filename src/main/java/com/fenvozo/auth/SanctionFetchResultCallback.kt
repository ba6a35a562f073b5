package com.fenvozo.auth

import com.fenvozo.base.result.Result

/**
 * When the server returns error code 43104, the gateway escalates the fetch via
 * [MegaGateway.fetchSanction].  This handler merges the returned sanction [map]
 * into the original [result] (via [Result.copy]) and forwards the enriched result
 * to [callback] (2-arg version); a null [map] forwards [result] unchanged.
 */
@PublishedApi
internal class SanctionFetchResultCallback(
    private val callback: (Result, org.json.JSONObject?) -> Unit,
    private val result: Result,
) : (Map<String, String>?) -> Unit {
    override fun invoke(map: Map<String, String>?) {
        // The forwarded value is always null. Sanction data travels only in the result, copied
        // with the fetched map.
        if (map != null) {
            callback(result.copy(userInfo = map), null)
        } else {
            callback(result, null)
        }
    }
}
