/*
 * Reports the LINE CANCEL response as a cancelled result with an empty map.
 */
package com.fenvozo.auth.line

import com.fenvozo.base.result.Result

object LoginCancelTask : () -> Unit {
    override fun invoke() {
        LineProvider.loginResult(Result.getCanceledResult(), mapOf())
    }
}
