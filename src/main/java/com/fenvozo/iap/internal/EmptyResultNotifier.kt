package com.fenvozo.iap.internal

import com.fenvozo.base.result.Result

/**
 * Reports the given result with an empty list and empty maps.
 */
class EmptyResultNotifier(val callback: (Result, List<Any>, Map<String, Any>, Map<String, Any>) -> Unit, val result: Result) : () -> Unit {
    override fun invoke() {
        callback(result, emptyList(), emptyMap(), emptyMap())
    }
}
