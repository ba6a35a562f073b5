/*
 * A single shared instance that accepts any Result and does nothing.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object DiscardedResultHandler : (Result) -> Unit {
    override fun invoke(result: Result) = Unit
}
