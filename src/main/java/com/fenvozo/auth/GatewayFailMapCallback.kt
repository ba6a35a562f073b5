/*
 * Turns a sanction lookup's map into a result callback: a non-null map is copied into the fail
 * result's userInfo, null sends the fail result unchanged, and the JSON argument is always null.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class GatewayFailMapCallback(
    private val resultCallback: (Result, org.json.JSONObject?) -> Unit,
    private val failResult: Result
) : (Map<String, String>?) -> Unit {
    override fun invoke(map: Map<String, String>?) {
        if (map != null)
            resultCallback.invoke(failResult.copy(userInfo = map), null)
        else
            resultCallback.invoke(failResult, null)
    }
}
