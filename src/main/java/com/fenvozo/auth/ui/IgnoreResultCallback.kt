/*
 * Result callback that receives any result and does nothing with it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object IgnoreResultCallback : (Result) -> (Unit) {
    override fun invoke(result: Result) {

    }
}
