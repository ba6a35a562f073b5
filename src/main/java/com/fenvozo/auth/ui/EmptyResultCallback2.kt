/*
 * A shared callback that accepts any Result and does nothing with it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object EmptyResultCallback2 : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
