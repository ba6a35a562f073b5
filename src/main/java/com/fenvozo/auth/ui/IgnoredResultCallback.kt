/*
 * A shared result callback that discards its argument, for callers that need a non-null handler.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object IgnoredResultCallback : (Result) -> Unit{
    override fun invoke(result: Result) {
        // do nothing
    }
}
