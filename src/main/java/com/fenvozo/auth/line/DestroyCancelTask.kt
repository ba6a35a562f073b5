/*
 * Reports a cancelled result with an empty map to LineProvider.
 */
package com.fenvozo.auth.line

import com.fenvozo.base.result.Result

object DestroyCancelTask : () -> Unit {
    override fun invoke() {
        LineProvider.loginResult(Result.getCanceledResult(), mapOf())
    }
}
