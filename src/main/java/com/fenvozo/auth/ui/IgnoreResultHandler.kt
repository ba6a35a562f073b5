/*
 * No-op result callback; any result passed in is dropped.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object IgnoreResultHandler : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
