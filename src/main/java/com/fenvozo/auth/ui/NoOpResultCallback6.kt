/*
 * Singleton (Result) callback that does nothing with any result passed to it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object NoOpResultCallback6 : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
