/*
 * A Result callback that ignores its input, for callers that require a handler.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object IgnoreResultSink : (Result) -> Unit {
    override fun invoke(result: Result) = Unit
}
