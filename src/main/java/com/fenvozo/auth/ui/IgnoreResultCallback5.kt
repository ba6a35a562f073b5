/*
 * Singleton (Result) callback with an empty body, so any result given to it is dropped.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object IgnoreResultCallback5 : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
