/*
 * Shared result callback that accepts any result and does nothing with it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object IgnoreResultCallback4 : (Result) -> Unit {
    override fun invoke(it: Result) {}
}
