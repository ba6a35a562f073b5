/*
 * Holds a fetch result and its JSON array so the caller's callback can later run as a no-argument
 * task, such as one posted to the UI thread.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.result.Result
import org.json.JSONArray

internal class FetchResultRunner(
    private val callback: (Result, JSONArray) -> Unit,
    private val result: Result,
    private val jsonArray: JSONArray,
): () -> Unit {
    override fun invoke() {
        callback(result, jsonArray)
    }
}
