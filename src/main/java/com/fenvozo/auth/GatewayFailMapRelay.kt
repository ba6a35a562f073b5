/*
 * Turns an optional map into a call to the result callback: a non-null map becomes the fail
 * result's userInfo in a copy, null passes the fail result as is, and no JSON is sent.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class GatewayFailMapRelay(
    private val callback: (Result, org.json.JSONObject?) -> Unit,
    private val failResult: Result
) : (Map<String, String>?) -> Unit {
    override fun invoke(map: Map<String, String>?) {
        if (map != null)
            callback.invoke(failResult.copy(userInfo = map), null)
        else
            callback.invoke(failResult, null)
    }
}
