/*
 * A (Result) callback whose body does nothing with the result it gets.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

object IgnoreResultCallback7 : (Result) -> Unit {
    override fun invoke(result: Result) {
    }
}
