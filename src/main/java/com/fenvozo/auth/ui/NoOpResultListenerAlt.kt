/*
 * Single shared listener that discards every Result passed to it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

object NoOpResultListenerAlt : (Result) -> Unit {
    override fun invoke(result: Result) = Unit
}
