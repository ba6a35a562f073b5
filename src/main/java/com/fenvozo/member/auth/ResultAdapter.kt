/*
 * Adapts the two-argument gateway listener shape to a FetchCallback, dropping the JSON, and does
 * nothing when the callback is null.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result
import org.json.JSONObject

class ResultAdapter(
    private val callback: FetchCallback?) : (Result, JSONObject?) -> Unit {

    override fun invoke(result: Result, json: JSONObject?) {
        callback?.invoke(result)
    }
}
