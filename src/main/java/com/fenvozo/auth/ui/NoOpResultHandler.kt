/*
 * Provides two result handlers, an object and a lambda, that both ignore every Result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

object NoOpResultHandler : (Result) -> Unit {
    override fun invoke(result: Result) {
        // intentionally left blank
    }
}

internal val NoopResultHandler = { _: Result -> }
