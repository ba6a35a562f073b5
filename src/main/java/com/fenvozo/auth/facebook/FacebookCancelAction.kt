/*
 * Reports a canceled Facebook login to FacebookProvider.loginResult with an empty map.
 */
package com.fenvozo.auth.facebook

import com.fenvozo.base.result.Result

internal object FacebookCancelAction : () -> Unit {
    override fun invoke() = FacebookProvider.loginResult(Result.canceledResult, mapOf())
}
