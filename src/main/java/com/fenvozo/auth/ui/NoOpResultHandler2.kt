/*
 * A singleton result handler that ignores every result passed to it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object NoOpResultHandler2 : (Result) -> Unit {
    override fun invoke(result: Result) {
        // do nothing.
    }
}
