/*
 * Lets a result handler serve where a (Result, JSONObject?) callback is expected, dropping the
 * JSON object.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class FetchResultAdapter(
    private val fetchHandler: FetchResultHandler
) : (Result, JSONObject?) -> Unit {
    override fun invoke(result: Result, jsonObject: JSONObject?) {
        fetchHandler.invoke(result)
    }
}
