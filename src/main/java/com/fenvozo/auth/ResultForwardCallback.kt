/*
 * Relays each Result unchanged to the wrapped callback, with no logging, thread switch or
 * filtering.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

/**
 * Forwards a [Result] to [callback].
 */
@PublishedApi
internal class ResultForwardCallback(
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback(result)
    }
}
