/*
 * A shared result callback that ignores every Result it receives.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

object EmptyResultCallback : (Result) -> Unit {
    override fun invoke(result: Result) = Unit
}
