package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultWithMapCallback(
    private val callback: (Result, Any?) -> Unit,
    private val result: Result
) : (Map<String, Any?>?) -> Unit {
    override fun invoke(map: Map<String, Any?>?) {
        // A null map leaves the stored result unchanged; otherwise a copy carries the map.
        val result = if (map != null) this.result.copy(map = map) else this.result
        callback.invoke(result, null)
    }
}
