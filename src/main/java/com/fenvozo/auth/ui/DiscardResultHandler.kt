package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Drops every result, success or failure, without any side effect.
 */
private object DiscardResultHandler : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
