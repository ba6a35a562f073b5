/*
 * A result callback that ignores its argument, passed where a follow-up handler is required but no
 * action is wanted.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object NoOpResultCallback3 : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        // do nothing
    }
}
