package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class SanctionResultCallback(
    private val callback: (Result, Any?) -> Unit,
    private val result: Result
) : (Map<String, Any?>?) -> Unit {
    /**
     * Without sanction data the result passes unchanged; otherwise its map is replaced by the
     * sanction.
     */
    override fun invoke(sanction: Map<String, Any?>?) {
        if (sanction == null) {
            callback(result, null)
            return
        }
        callback(result.copy(map = sanction), null)
    }
}
