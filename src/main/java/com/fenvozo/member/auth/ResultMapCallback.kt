/*
 * Adapts a map callback: a non-null map becomes the result's userInfo, a null map leaves the
 * result as it is, and the JSON argument is always null.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ResultMapCallback(
    private val callback: (Result, org.json.JSONObject?) -> Unit,
    private val result: Result,
) : Function1<Map<String, String>?, Unit> {
    override fun invoke(map: Map<String, String>?) {
        if (map != null) {
            callback(result.copy(userInfo = map), null)
        } else {
            callback(result, null)
        }

    }
}
