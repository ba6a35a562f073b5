/*
 * Result callback that does nothing with the result it receives.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object NoOpResultConsumer : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
