/*
 * Singleton (Result) callback whose empty body drops every result it receives.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object DiscardResultCallback3 : (Result) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") result: Result) {
    }
}
