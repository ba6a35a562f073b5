/*
 * Finishes a stored result once extra data arrives: a non-null map replaces its userInfo in a
 * copy, and the callback gets null JSON.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultWithMapCallback(
    private val callback: (Result, org.json.JSONObject?) -> Unit,
    private val result: Result
) : (Map<String, String>?) -> Unit {
    override fun invoke(map: Map<String, String>?) {
        val result = if (map != null) this.result.copy(userInfo = map) else this.result
        callback.invoke(result, null)
    }
}
