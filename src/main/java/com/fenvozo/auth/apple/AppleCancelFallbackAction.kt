/*
 * Reports a canceled Apple login through AppleProvider.loginResult, passing an empty map.
 */
package com.fenvozo.auth.apple

import com.fenvozo.base.result.Result

internal object AppleCancelFallbackAction : () -> Unit {
    override fun invoke() = AppleProvider.loginResult(
        Result.canceledResult,
        mapOf()
    )
}
