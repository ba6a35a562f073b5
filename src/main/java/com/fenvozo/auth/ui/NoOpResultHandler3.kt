/*
 * Result handler that ignores every result it receives.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class NoOpResultHandler3 : (Result) -> Unit {
    override fun invoke(it: Result) {
        // no-op
    }
}
