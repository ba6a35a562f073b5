/*
 * Turns a load result code into the caller's callback. Code 1 gives a new GPGProvider built from
 * the old provider's session id and the loaded data, and any other code gives a null provider.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class LoadResultRunner(
    private val resultCode: Int,
    private val callback: (Result, GPGProvider?) -> Unit,
    private val provider: GPGProvider,
    private val data: JSONObject,
): () -> Unit {
    override fun invoke() {
        // Codes other than 1 are not errors here: the result stays successResult and only the
        // provider is null.
        if (resultCode == 1) {
            callback(Result.successResult, GPGProvider(provider.sessionId, data))
        } else {
            callback(Result.successResult, null)
        }
    }
}
