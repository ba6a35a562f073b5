/*
 * Reports a cancel for an activity destroyed without finish() and passes an empty map.
 */
package com.fenvozo.auth.facebook

import com.fenvozo.base.result.Result

internal object FacebookDestroyCancelAction : () -> Unit {
    override fun invoke() = FacebookProvider.loginResult(Result.canceledResult, mapOf())
}
