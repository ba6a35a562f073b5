/*
 * Stateless singleton listener that accepts a Result and does nothing with it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

object NoOpResultListener3 : (Result) -> Unit {
    override fun invoke(result: Result) = Unit
}
