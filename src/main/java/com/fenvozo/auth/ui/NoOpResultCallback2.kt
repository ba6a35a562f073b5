/*
 * Result callback whose invoke returns Unit and ignores the given result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object NoOpResultCallback2 : (Result) -> (Unit) {
    override fun invoke(result: Result) = Unit
}
