/*
 * Result callback that does nothing, for callers that need one.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object DiscardResultHandler : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
