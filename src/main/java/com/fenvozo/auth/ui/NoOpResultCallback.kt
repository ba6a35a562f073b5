/*
 * A shared result callback that ignores every result it receives.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object NoOpResultCallback : (Result) -> Unit {
    override fun invoke(result: Result) {
        // no-op
    }
}
