/*
 * Reports a canceled Apple login to AppleProvider.loginResult with an empty map.
 */
package com.fenvozo.auth.apple

import com.fenvozo.base.result.Result

internal object AppleCancelAction : () -> Unit {
    override fun invoke() = AppleProvider.loginResult(
        Result.canceledResult,
        mapOf()
    )
}
