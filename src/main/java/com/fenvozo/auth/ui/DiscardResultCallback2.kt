/*
 * A single shared result callback that ignores every result it receives.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

object DiscardResultCallback2 : (Result) -> Unit {
    override fun invoke(result: Result) {
        // do nothing
    }
}
